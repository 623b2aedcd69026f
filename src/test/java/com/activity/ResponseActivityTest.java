/*
 * Writes two lines to response.txt, inside a directory of the same name under the app's files dir.
 * It then starts ResponseActivity and checks that its TextView shows each stored line with a
 * newline before and after it.
 */
package com.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorvinor.smedia_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ResponseActivityTest {

    @Test
    public void showsTheStoredResponseLineByLine() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "response.txt");
        // mkdirs creates the response.txt directory itself, so the FileWriter below writes the
        // file inside it.
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "response.txt"))) {
            out.write("first\nsecond\n");
        }
        ResponseActivity activity = Robolectric.buildActivity(ResponseActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_response);
        assertEquals("\nfirst\n\nsecond\n", text.getText().toString());
    }
}
