package de.lordafen.app.lordafen.features.game;

/**
 * Shows the picture of an AR action, named by the extra "AR_IMAGE_CODE". The tracker image
 * ("TRACKER_IMAGE_CODE") is what an AR camera view would look for; this screen shows the picture
 * itself.
 */
public class ArImageActivity extends ImageActivity {

  @Override
  protected String getImageExtra() {
    return "AR_IMAGE_CODE";
  }
}
