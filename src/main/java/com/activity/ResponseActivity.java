/*
 * Shows the text of a saved response file. onCreate inflates the layout and then loadResponse
 * reads "response.txt" from a directory also named "response.txt" inside the app's files directory
 * into the TextView.
 */
package com.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvinor.smedia_sdk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ResponseActivity extends AppCompatActivity {
    private TextView responseText;

    /**
     * Each line is wrapped in newlines, so lines appear separated by blank lines. On an
     * IOException the text read so far, possibly empty, is still shown.
     */
    private void loadResponse() {
        File filesDir = new File(getFilesDir().getAbsolutePath(), "response.txt");
        File output = new File(filesDir, "response.txt");
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(output));
            String line;

            while ((line = br.readLine()) != null) {
                text.append("\n");
                text.append(line);
                text.append("\n");
            }
            br.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        responseText.setText(text.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);
        responseText = findViewById(R.id.tv_response);
        loadResponse();
    }
}
