// Stand-in for the vendor framework's web payment screen (com.zsxf.framework.ui.PayWebBaseActivity): no payment
// page can be had, so it shows its title and, on back or close, returns RESULT_CANCELED with no payment made.
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PayWebBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every way out of this screen (back, close) answers "not paid".
        setResult(RESULT_CANCELED, new Intent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        TextView notice = new TextView(this);
        notice.setText("支付未完成");
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(title);
        root.addView(notice);
        root.addView(close);
        setContentView(root);
    }
}
