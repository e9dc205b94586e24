// Stand-in for ZXing's CaptureActivity, the camera barcode scanner (a device): there is no camera here.
// The code the camera would read is typed into a field; "Scan" puts the trimmed text into
// GlobleData.barCodeNumber (an empty field sets nothing) and finishes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velterio.addnewitems.GlobleData;

public class CaptureActivity extends Activity {
    public static final int CODE_FIELD_ID = 1;
    public static final int SCAN_BUTTON_ID = 2;

    public EditText codeField;
    public Button scanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeField = new EditText(this);
        codeField.setId(CODE_FIELD_ID);
        scanButton = new Button(this);
        scanButton.setId(SCAN_BUTTON_ID);
        scanButton.setText("Scan");
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeField.getText().toString().trim();
                if (!code.isEmpty()) {
                    GlobleData.barCodeNumber = code;
                }
                finish();
            }
        });
        layout.addView(codeField);
        layout.addView(scanButton);
        setContentView(layout);
    }
}
