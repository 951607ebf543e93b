package de.lordafen.app.lordafen.features.game;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.database.Asset;

import app.provider.ServiceLocator;

import java.io.File;

/**
 * Activity that shows a picture asset of the game, named by the extras "image_code" and
 * "PLAYERCODE" as in VideoActivity.
 */
public class ImageActivity extends AppCompatActivity {

  /**
   * The extra that names the picture.
   */
  protected String getImageExtra() {
    return "image_code";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_image);

    Intent intent = getIntent();

    // Without extras, or for an asset not found, the screen stays empty.
    if (intent.getExtras() != null) {
      String imageCode = intent.getExtras().getString(getImageExtra());
      String playerCode = intent.getExtras().getString("PLAYERCODE");

      Asset asset = ServiceLocator.getInstance().getGameRepository(CrimeApplication.getInstance()).getAsset(playerCode, imageCode);

      if (asset != null && asset.filepath != null) {
        ImageView imageView = findViewById(R.id.imageView);
        Picasso.get().load(new File(asset.filepath)).into(imageView);
      }
    }
  }
}
