package com.ralvevex.app1019.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app1019.R;

/**
 * The screen shown once the server answers that the app's trial or monthly fee has expired or
 * that it is stopped. It offers no way back into the app: each start asks the server again.
 */
public class BlockScreenActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, BlockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_screen);
    }
}
