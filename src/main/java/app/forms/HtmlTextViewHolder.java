/*
 * Renders one Text block as HTML and makes it clickable when it carries text images. bind stores
 * the text and session, then either sets plain HTML, hides the view, or registers this holder as a
 * pre-draw listener so the image work runs once the view has a width. onPreDraw loads the image
 * assets through the session, swaps each placeholder for an img tag, picks a click action from
 * each image's action type and passes an image getter that scales every picture to the view width.
 * The click paths open an image, video or AR activity, or hand chapter and document ids to the
 * ChapterClickListener.
 */
package app.forms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.core.ArCoreApk;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.game.ArImageActivity;
import de.lordafen.app.lordafen.features.game.ImageActivity;
import de.lordafen.app.lordafen.features.game.VideoActivity;
import de.lordafen.app.lordafen.model.ActionType;
import de.lordafen.app.lordafen.model.AssetType;
import de.lordafen.app.lordafen.model.Text;
import de.lordafen.app.lordafen.model.TextImage;
import de.lordafen.app.lordafen.model.database.Asset;

import app.logging.Logger;

import app.viewmodel.CodeViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * ViewHolder um einen Text mit Bildern anzuzeigen
 */
public class HtmlTextViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener {
    public HtmlTextView contentView;
    private Context context;
    /**
     * Assets loaded by the latest onPreDraw for the codes of the text's images.
     */
    private List<Asset> assets;
    /**
     * Text and session of the latest bind; onPreDraw and every click handler read these fields, so
     * bind must run before either.
     */
    private Text currentText;
    private ChapterClickListener chapterListener;
    private CodeViewModel session;

    /**
     * chapterListener is called without a null check when a chapter link is clicked, so it must be
     * set for texts whose images carry chapter actions.
     */
    public HtmlTextViewHolder(final Context context, View itemView, ChapterClickListener chapterListener) {
        super(itemView);

        this.context = context;
        this.contentView = itemView.findViewById(R.id.label_text_content);
        this.chapterListener = chapterListener;

    }

    /**
     * Only registers this holder on the content view's observer; onPreDraw reads the text and
     * session from the fields that bind set.
     */
    private void waitForLayout(Text text, CodeViewModel session) {

        contentView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Starts ImageActivity with the asset code under the key image_code, together with the
     * session's player code.
     */
    private void openImage(String asset, View view) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("image_code", asset);
        intent.putExtra("PLAYERCODE", session.getPlayerCode());
        context.startActivity(intent);
    }

    /**
     * Uses the same image_code extra key as openImage but starts VideoActivity; audio actions land
     * here too.
     */
    private void openVideo(String asset, View view) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("image_code", asset);
        intent.putExtra("PLAYERCODE", session.getPlayerCode());
        context.startActivity(intent);
    }

    /**
     * Runs the same AR availability check as showImage, which resolves the asset code from the
     * image's action id.
     */
    private void openArImage(TextImage textImage, View view) {
        showImage(textImage);
    }

    /**
     * Both ids are parsed as decimal ints, so the strings "12" and "3" become onChapterClick(12,
     * 3); a non-numeric id throws NumberFormatException inside the click.
     */
    private void navigateToChapter(String chapterId, String documentId, View view) {
        chapterListener.onChapterClick(Integer.parseInt(chapterId), Integer.parseInt(documentId));
    }

    private void launchImageOrAr(final TextImage textImage, final String assetCode) {
        // A transient result means the check is still running; a supported device takes the AR
        // path only for IMAGE assets, and an unsupported one falls back to the plain image viewer.
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(context);
        if (availability.isTransient()) {
            // retry again in a while
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchImageOrAr(textImage, assetCode);
                }
            }, 200);
        } else {
            if (availability.isSupported()) {

                Intent intent;
                int actionId = textImage.getActionId();
                // The asset type of the action's asset decides whether an AR activity is started
                // at all.
                AssetType type = session.getActionAsset(actionId).getAssetType();
                String playerCode = session.getPlayerCode();
                switch (type) {
                    case IMAGE:


                        intent = new Intent(context, ArImageActivity.class);
                        // ArImageActivity receives the tracker image for this action and the asset
                        // to show on it.
                        intent.putExtra("TRACKER_IMAGE_CODE", session.getTrackerImageCode(actionId));
                        intent.putExtra("AR_IMAGE_CODE", assetCode);
                        intent.putExtra("PLAYERCODE", playerCode);

                        context.startActivity(intent);
                        break;

                    // Other asset types start nothing, so on a device with AR support the click
                    // then has no visible effect.
                    default:
                        break;
                }

            } else {
                // Without AR support the same asset opens in the ordinary image viewer.
                Intent intent = new Intent(context, ImageActivity.class);
                intent.putExtra("image_code", assetCode);
                intent.putExtra("PLAYERCODE", session.getPlayerCode());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Resolves the action's asset code through the session and passes it to the availability
     * check.
     */
    protected void showImage(TextImage textImage) {
        launchImageOrAr(textImage, session.getActionAssetCode(textImage.getActionId()));
    }

    /**
     * A recycled holder may have been hidden or given a click listener by a previous bind, so both
     * are reset first; texts with images defer all rendering to onPreDraw, texts with non-empty
     * content get HTML with no image getter, and null or empty content hides the view.
     */
    public void bind(Text text, CodeViewModel session) {
        this.currentText = text;

        this.session = session;
        contentView.setVisibility(View.VISIBLE);
        contentView.setOnClickListener(null);


        if (text.hasTextImages()) {

            // The image getter scales to contentView.getWidth(), which is only known after layout,
            // hence the wait for the next pre-draw pass.
            waitForLayout(text, session);

        } else if (text.getContent() != null && !text.getContent().isEmpty()) {
            contentView.setHtml(text.getContent());
        } else {
            contentView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener from both observers makes this run once per bind; returning true
        // at the end lets the pending draw go on.
        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        contentView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Image codes are gathered in list order; a null image list sends an empty list to
        // loadAssets.
        List<TextImage> textImages = currentText.getTextImages();
        List<String> assetIds = new ArrayList<>();
        if (textImages != null) {

            for (TextImage textImage : textImages) {

                assetIds.add(textImage.getImage());
            }
        }
        assets = session.loadAssets(assetIds);

        String content = currentText.getContent();


        // For each text image the first asset with the same code replaces every occurrence of its
        // placeholder; a placeholder {pic} with filepath /x/a.png becomes <img src="/x/a.png"/>,
        // and that path is what the image getter later receives as its source.
        if ((assets != null) && (textImages != null)) {

            for (TextImage textImage : textImages) {

                for (Asset asset : assets) {
                    if (asset.assetCode.equals(textImage.getImage())) {
                        Logger.log("TextListAdapter", "Replace Placeholder with asset - Placeholder: " + textImage.getPlaceHolder() + "- Placeholder: " + asset.filepath);
                        content = content.replace(textImage.getPlaceHolder(), "<img src=\"" + asset.filepath + "\"/>");
                        break;
                    }
                }

                // The content view holds one listener, so each image whose action sets one
                // overwrites the listener of the images before it and the last one wins.
                if (textImage != null) {

                    ActionType actionType = session.getActionType(textImage.getActionId());
                    final String assetCode = session.getActionAssetCode(textImage.getActionId());


                    switch (actionType) {
                        case SHOW_PICTURE:

                            contentView.setOnClickListener(view -> openImage(assetCode, view));
                            break;

                        case PLAY_AUDIO:
                        // Audio and video actions share the video activity.
                        case PLAY_VIDEO:
                            contentView.setOnClickListener(view -> openVideo(assetCode, view));
                            break;

                        case SHOW_AR:

                            contentView.setOnClickListener(view -> openArImage(textImage, view));

                            break;

                        case GO_TO_CHAPTER:
                            String documentId = session.getTargetDocumentId(textImage.getActionId());
                            final String chapterId = session.getTargetChapterId(textImage.getActionId());

                            // When either target id is missing, the listener set by an earlier
                            // image, if any, stays in place.
                            if ((documentId == null) || (chapterId == null)) {
                                break;
                            }

                            contentView.setOnClickListener(view -> navigateToChapter(chapterId, documentId, view));

                            break;
                    }
                }
            }

        }

        // The source is the file path written into the img tag; a missing file yields null, and a
        // decoded drawable that is not a bitmap is returned without bounds.
        contentView.setHtml(content, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                File imageFile;
                imageFile = new File(source);
                if (imageFile.exists()) {

                    Drawable d = Drawable.createFromPath(source);
                    if (d instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) d;
                        if (bd.getBitmap() != null) {

                            int dHeight = bd.getIntrinsicHeight();
                            int dWidth = bd.getIntrinsicWidth();

                            // Scale the image to the view width, keeping its aspect ratio
                            if (!currentText.isPictureOnly()) {

                                // Six density-independent pixels of padding per side, converted
                                // for the screen's density.
                                final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());

                                Bitmap bitmap = bd.getBitmap();
                                int horizontal = contentView.getWidth() - 2 * padding;
                                // Height keeps the aspect ratio in integer math: at density 2 the
                                // padding is 12 px per side, so a 1024 px view gives width 1000,
                                // and a 500 by 250 bitmap gets height 250 * 1000 / 500 = 500.
                                int vertical = bitmap.getHeight() * horizontal / bitmap.getWidth();
                                d.setBounds(0, 0, horizontal, vertical);
                            } else {

                                Bitmap bitmap = bd.getBitmap();

                                // Picture-only texts use the full view width with no padding.
                                int horizontal = contentView.getWidth();

                                int vertical = bitmap.getHeight() * horizontal / bitmap.getWidth();
                                d.setBounds(0, 0, horizontal, vertical);
                            }
                        }
                    }
                    return d;
                } else {
                    return null;
                }
            }
        });

        return true;
    }


}
