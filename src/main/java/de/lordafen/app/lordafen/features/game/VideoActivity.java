package de.lordafen.app.lordafen.features.game;

import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.database.Asset;

import app.provider.ServiceLocator;

/**
 * Activity that plays a video asset.
 * It displays a VideoView and uses the MediaController element of Android to control the video player.
 */
public class VideoActivity extends AppCompatActivity {


  /**
   * Called when the activity is first created. It initializes the layout by setting the content view
   * to 'activity_video'. It retrieves the image code and player code from the intent's extras
   * and looks up the corresponding asset in the repository.
   * If the asset contains a valid file path, it sets up and starts the video playback using MediaController.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_video);

    Intent intent = getIntent();


    // Without extras nothing is played and the screen stays empty.
    if (intent.getExtras() != null) {
      String image_code = intent.getExtras().getString("image_code");
      String playerCode = intent.getExtras().getString("PLAYERCODE");

      Asset asset = ServiceLocator.getInstance().getGameRepository(CrimeApplication.getInstance()).getAsset(playerCode, image_code);

      // Playback starts only for a found asset with a file path; otherwise the layout shows
      // without video.
      if (asset != null && asset.filepath != null) {
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // The controller is anchored to the video view so its controls appear over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        videoView.setVideoPath(asset.filepath);
        videoView.requestFocus();

        videoView.start();
      }
    }
  }
}
