package com.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a snapshot of the reader's page area ("image-path"). The crop starts as the middle of the
 * snapshot with a tenth cut from each side. Save writes the cut next to the snapshot and answers
 * RESULT_OK with an intent whose action is the cut's file and whose "crop-rect" is the rect in
 * snapshot (screen) pixels; Cancel answers RESULT_CANCELED.
 */
public class CropImage extends Activity {
    private Bitmap image;
    private Rect cropRect;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image-path");
        image = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int dx = image.getWidth() / 10;
        int dy = image.getHeight() / 10;
        cropRect = new Rect(dx, dy, image.getWidth() - dx, image.getHeight() - dy);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(image);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        buttons.addView(cancel);
        buttons.addView(save);
        root.addView(buttons);
        setContentView(root);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect rect) {
        cropRect = new Rect(rect);
        cropRect.intersect(0, 0, image.getWidth(), image.getHeight());
    }

    void save() {
        Bitmap cut = Bitmap.createBitmap(image, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        File out = new File(new File(imagePath).getParentFile(), "crop_" + new File(imagePath).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent(out.getAbsolutePath());
        result.putExtra("crop-rect", new Rect(cropRect));
        setResult(RESULT_OK, result);
        finish();
    }
}
