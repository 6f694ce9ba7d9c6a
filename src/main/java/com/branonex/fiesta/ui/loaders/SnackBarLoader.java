/*
 * Logs the message under the tag snack and shows it to the user as a short Toast.
 */
package com.branonex.fiesta.ui.loaders;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class SnackBarLoader
{

    public void showAlert(Context context, final String msg, int duration){
        Log.d("snack",msg);
        Toast toast = Toast.makeText(context,msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
