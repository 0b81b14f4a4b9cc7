package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradevel.sdk.milusdk.ui.activity.fragment.VoucherListFragment;

/**
 * The user centre that the floating ball opens: it shows the list of game activities.
 */
public class MyCenter extends FragmentActivity {

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, MyCenter.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list fragment goes straight into the window's content view, so this activity needs
        // no layout file.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, VoucherListFragment.newInstance(getIntent())).commit();
    }
}
