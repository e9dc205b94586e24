/*
 * Runs an upload in the background behind a progress dialog that cannot be cancelled, then
 * navigates according to the act code. For 'p', the background step sends the data and image and
 * parses the JSON reply into GlobleData.selectedProduct. onPostExecute then opens Add_NewItem if
 * that map is non-empty, or shows a toast if it is empty. For 'i', the background step does
 * nothing, and the post step finishes MainActivity.context and relaunches MainActivity. Any other
 * code only shows and dismisses the dialog.
 */
package com.velterio.addnewitems;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velterio.MainActivity;
import com.velterio.search.Search_main;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UplaodImage extends AsyncTask<Void, Void, Void> {
    char act;
    String urlServer;
    Activity context;
    private final ProgressDialog dialog;
    private String imagePath;
    public String datamessage;
    String dataUrl = null;

    /**
     * The dialog is created here with the caller's activity, so the task must be built and started
     * on the UI thread.
     */
    UplaodImage(Activity context, String imagepath, String dataUrl, char act, String url) {
        this.context = context;
        this.imagePath = imagepath;
        this.dataUrl = dataUrl;
        this.act = act;
        this.urlServer = url;
        this.dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        dialog.setTitle("Uploading Data...");
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        // Navigation only happens if the dialog is still showing when the upload finishes.
        if (dialog.isShowing()) {
            dialog.dismiss();
            switch (act) {
                case 'i':
                    ((Activity) MainActivity.context).finish();
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    context.finish();
                    break;
                case 'p':
                    if (GlobleData.selectedProduct.size() > 0) {
                        intent = new Intent(context, Add_NewItem.class);
                        context.startActivity(intent);
                        context.finish();
                    } else {
                        Toast.makeText(context, "This  Barcode is Exists", Toast.LENGTH_SHORT).show();
                    }
                default:
                    break;
            }

        }


    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only the 'p' code does background work. The 'i' code just navigates once the task
        // completes.
        if (String.valueOf(act).equalsIgnoreCase("p")) {
            HashMap<String, String> hasmap = new HashMap<String, String>();
            UploadDataAndImage obj = new UploadDataAndImage();
            String result = obj.doFileUpload(dataUrl, imagePath);
            Log.v("String", result);
            try {
                JSONObject jsonobj = new JSONObject(result);
                JSONArray array = jsonobj.getJSONArray("Product");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    // Only rows whose status ends with "Record saved." fill the map. If several
                    // rows match, later ones overwrite the earlier values. The product id is read
                    // under TAG_P_ID1 but stored under TAG_P_ID.
                    if (row.getString("status").endsWith("Record saved.")) {
                        hasmap.put("name", row.getString("name"));
                        hasmap.put("image_large", row.getString("image_large"));
                        hasmap.put(Search_main.TAG_MANUFAC, row.getString(Search_main.TAG_MANUFAC));
                        hasmap.put(Search_main.TAG_P_ID, row.getString(Search_main.TAG_P_ID1));
                    }

                }
                // The shared map is replaced as a whole. If no row matched, it becomes empty, and
                // onPostExecute shows the barcode toast.
                GlobleData.selectedProduct = hasmap;
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON, or that has no "Product" array, leaves an empty
                // map. That is also handled as the barcode-exists case.
                GlobleData.selectedProduct = new HashMap<String, String>();
            }
        }

        return null;
    }

}
