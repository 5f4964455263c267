package app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.padma.R;

import app.exception.MissingDataException;
import app.util.PermissionChecker;
import model.Permission;

/**
 * Base of the screens: one lifecycle whose hooks run in onCreate in the order below, and the
 * dialogs, toasts, progress and visibility helpers the screens call.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        beforeInit();
        onCreateViewModel();
        setLayout();
        onReadExtras();
        loadSettings();
        initData();
        initViews();
        setListeners();
        setupClients();
        loadData();
        observeLiveData();
        // The permission flags come first: the screens' lists read them as they draw
        applyPermissions();
        populateViews();
    }

    protected void beforeInit() {
    }

    /** Creates the screen's view model; the extras and the observers use it. */
    protected void onCreateViewModel() {
    }

    /** Sets the content view. */
    protected void setLayout() {
    }

    /** Reads the intent's extras. */
    protected void onReadExtras() {
    }

    /** Reads the organisation's settings. */
    protected void loadSettings() {
    }

    /** Sets up the screen's variables and helpers. */
    protected void initData() {
    }

    /** Finds the views. */
    protected void initViews() {
    }

    protected void setListeners() {
    }

    /** Connects the clients the screen uses, such as location. */
    protected void setupClients() {
    }

    /** Starts the local and remote loads. */
    protected void loadData() {
    }

    protected void observeLiveData() {
    }

    /** Shows the screen's values in its views. */
    protected void populateViews() {
    }

    /** Shows or hides the views by permission, setting and state. */
    protected void applyPermissions() {
    }

    public void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the view only when the user has the permission. */
    public void checkPermission(View view, Permission permission) {
        setViewVisibility(view, PermissionChecker.hasPermission(this, permission));
    }

    /** Shows the view when the user has either permission. */
    public void checkAnyPermission(View view, Permission permission, Permission other) {
        setViewVisibility(view, PermissionChecker.hasPermission(this, permission)
                || PermissionChecker.hasPermission(this, other));
    }

    /** Shows the view when the user has the permission, unless hidden is set. */
    public void checkPermissionUnless(View view, Permission permission, boolean hidden) {
        setViewVisibility(view, !hidden && PermissionChecker.hasPermission(this, permission));
    }

    /** Shows the view when the user has the permission, enabled only while enabled holds. */
    public void setPermissionEnabled(View view, Permission permission, boolean enabled) {
        checkPermission(view, permission);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.common_please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        progressDialog = null;
        super.onDestroy();
    }

    public void showMessageDialog(int titleRes, int messageRes) {
        showMessageDialog(getString(titleRes), getString(messageRes), null);
    }

    public void showMessageDialog(int titleRes, String message) {
        showMessageDialog(getString(titleRes), message, null);
    }

    public void showMessageDialog(String title, String message) {
        showMessageDialog(title, message, null);
    }

    public void showMessageDialog(int titleRes, int messageRes, DialogInterface.OnClickListener onOk) {
        showMessageDialog(getString(titleRes), getString(messageRes), onOk);
    }

    /** A message with an OK button that runs onOk. */
    public void showMessageDialog(int titleRes, String message, DialogInterface.OnClickListener onOk) {
        showMessageDialog(getString(titleRes), message, onOk);
    }

    private void showMessageDialog(String title, String message, DialogInterface.OnClickListener onOk) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(onOk == null)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    /** A question with Yes and No. */
    public void showConfirmDialog(int titleRes, String message, DialogInterface.OnClickListener onYes,
                                  DialogInterface.OnClickListener onNo) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(R.string.common_yes, onYes)
                .setNegativeButton(R.string.common_no, onNo)
                .show();
    }

    protected void checkResponse(Object response) {
        if (response == null) {
            throw new MissingDataException(context, "Response");
        }
    }
}
