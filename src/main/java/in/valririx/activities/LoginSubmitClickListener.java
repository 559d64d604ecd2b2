/*
 * Click listener that keeps an input field, its TextInputLayout and a dialog, and on each click
 * passes the three to the activity's validateForgotEmail for checking.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class LoginSubmitClickListener implements View.OnClickListener {
    public final EditText inputField;
    public final LoginActivity activity;
    public final TextInputLayout inputLayout;
    public final Dialog dialog;
    /**
     * Arguments arrive as field, activity, layout, dialog, but validateForgotEmail takes field,
     * layout, dialog, with the activity as the receiver.
     */
    public LoginSubmitClickListener(EditText inputField, LoginActivity a, TextInputLayout tl, Dialog dialog){
        this.inputField = inputField;
        this.activity=a;
        this.inputLayout=tl;
        this.dialog=dialog;
    }
    @Override public void onClick(View v){
        activity.validateForgotEmail(inputField,inputLayout,dialog);
    }
}
