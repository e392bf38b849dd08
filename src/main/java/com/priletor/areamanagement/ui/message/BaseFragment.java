/*
 * Base for the message fragments. onCreateView inflates the layout id a subclass returns from
 * getInflateLayout, then passes the new view to setUpView before returning it, so subclasses find
 * their widgets and start their first query there. It also offers a reused toast, a check for any
 * connected network and a no-network dialog. The protected isFirstIn flag starts true; subclasses
 * clear it on their first query so the loading bar is shown only once.
 */
package com.priletor.areamanagement.ui.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment
{
    protected boolean isFirstIn = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view ;
        try {
            view = inflater.inflate(getInflateLayout(), container, false);
        } catch (Throwable e) {
            // Throwable also covers errors such as OutOfMemoryError. The code asks for a
            // collection and retries once with an inflater built from the host activity; if that
            // second inflate fails, the error is not caught.
            System.gc() ;
            view = LayoutInflater.from(getActivity()).inflate(getInflateLayout(), container, false);
        }
        setUpView(view);
        return view;
    }

    public void showMsgToast(String msg){
       // The Toast is created lazily on first use. After that only its text is replaced, so
       // repeated calls keep working with the same toast object.
       if(toast==null){
           toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
       }else{
           toast.setText(msg);
       }
       toast.show();
    }

    private Toast toast;
    /**
     * 判断当前是否有网络
     * @return 网络状态,true为有网络,false无网络
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)getActivity()
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                // Returns true at the first entry whose state is CONNECTED, whatever its type, and
                // prints each state and type name as it goes. No service, a null array or an empty
                // array all give false.
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 弹出对话框
     */
    protected void showWifiSettingDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(getContext());
        builer.setTitle("当前无网络");
        builer.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // 跳转飞行模式设置界面
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builer.create();
        // Because the dialog is not cancelable, back presses and outside touches do not close it.
        // Its only button opens the airplane mode settings screen.
        dialog.setCancelable(false);
        dialog.show();
    }
    protected abstract int getInflateLayout();
    protected abstract void setUpView(View view);

}
