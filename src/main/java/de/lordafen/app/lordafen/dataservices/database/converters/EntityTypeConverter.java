/*
 * Converts EntityType to its ordinal and back through values(), so reordering or inserting
 * constants changes what stored numbers mean.
 */
package de.lordafen.app.lordafen.dataservices.database.converters;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.EntityType;

@Keep
public class EntityTypeConverter {

    public static EntityType toEntityType(int key) {
        return EntityType.values()[key];
    }

    public static Integer toOrdinal(EntityType type) {
        return type.ordinal();
    }
}
