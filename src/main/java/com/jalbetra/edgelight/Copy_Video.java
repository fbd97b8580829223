/*
 * Copies the app's raw resources into a video folder on external storage on a background thread,
 * skipping any file already there. The constructor creates the app folder and its video subfolder.
 * Running the task calls listRaw, which walks the fields of R.raw, resolves each to a resource id
 * and passes it with its index to copyResources. The arrays list and file_name are filled in step,
 * so one index finds both the id and the name.
 */
package com.jalbetra.edgelight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class Copy_Video extends AsyncTask<Void, Void, Void> {
    File appFolder;
    File default_video;

    /**
     * Resource ids of the R.raw fields, in field order, rebuilt on each listRaw call; being
     * static, it is shared by all instances.
     */
    public static int[] list;
    Context context;
    String app_folder;
    /**
     * Field names matching list by index; copyResources reads the name for its index from here.
     */
    String[] file_name;

    public Copy_Video(Context con) {
        this.context = con;

        String externalStorageDirectory =
                String.valueOf(Environment.getExternalStorageDirectory());
        String app_folder = context.getResources().getString(R.string.app_folder);
        appFolder = new File(externalStorageDirectory + "/" + app_folder);

        // The app folder is made first because mkdir creates only one level, and the video folder
        // below depends on it.
        if (!appFolder.exists())
            appFolder.mkdir();

        // default_video is created as a directory, and the copied videos are written inside it.
        default_video = new File(appFolder, context.getResources().getString(R.string.default_Video));
        if (!default_video.exists())
            default_video.mkdir();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // All copying happens here, off the main thread.
        listRaw();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * Each field name of R.raw is resolved to its id through this package's resources.
     */
    public void listRaw() {
        // raw resources are listed from this app's generated R class
        Field[] fields = R.raw.class.getFields();
        list = new int[fields.length];
        file_name = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {

            String name = fields[i].getName();
            // The name is stored before copyResources runs because that method builds the output
            // name from file_name[index].
            file_name[i] = name;
            int raw_id = context.getResources().getIdentifier(name, "raw",
                    context.getPackageName());
            list[i] = raw_id;
            copyResources(list[i],i);
            Log.e("raw_id", raw_id + "");
        }
    }

    public void copyResources(int id,int index) {
        // Example: a raw field named intro is written as intro.mp4 inside default_video.
        String video_name = file_name[index] + ".mp4";

        File destFile = new File(default_video, video_name);
        // An existing file of that name is kept, so repeat runs copy only what is missing.
        if (!destFile.exists()) {
            // Both streams are closed whether or not the copy fails.
            try (InputStream inputStream = context.getResources().openRawResource(id);
                 OutputStream os = new FileOutputStream(new File(default_video, video_name))) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, and each pass writes only the bytes actually
                // read, up to 1024.
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, length);
                }
                inputStream.close();
                os.close();

                // The media scanner is asked to index the new file so it shows up in media
                // listings.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(destFile)));

            } catch (FileNotFoundException e) {
                Log.e("Test", "Setup::copyResources - " + e.getMessage());
            } catch (IOException e) {
                Log.e("Test", "Setup::copyResources - " + e.getMessage());
                // A partly written file would be taken as copied on later runs.
                destFile.delete();
            }
        }


    }
}
