/*
 * Collects nearby unpaired Bluetooth devices found during discovery into a caller-owned string
 * list and refreshes that list's adapter. When discovery finishes with no rows shown, it adds a
 * placeholder entry instead. Each onReceive first checks the scan and connect permissions against
 * the stored context and, when one is missing, asks for it through the stored activity. These
 * requests don't block, so the broadcast is still handled in the same call. The receiver keeps no
 * state of its own beyond the references given to its constructor, so the list, adapter and
 * ListView are shared with the caller.
 */
package app.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.padma.R;

import java.util.List;

public class BluetoothScanReceiver extends BroadcastReceiver {
    /**
     * Used only for the permission checks. The onReceive parameter of the same name is a different
     * object, and that one supplies the placeholder text.
     */
    private Context context;
    private List<String> devices;
    /**
     * Notified after every append. It has to be the adapter that displays devices, or new entries
     * will not appear on screen.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Read only to count the rows shown when discovery finishes.
     */
    private ListView deviceList;
    /**
     * Receives the permission requests and the Bluetooth enable prompt.
     */
    private Activity activity;

    public BluetoothScanReceiver(
            Activity activity,
            Context context,
            List<String> devices,
            ArrayAdapter<String> adapter,
            ListView deviceList) {
        this.context = context;
        this.activity = activity;
        this.devices = devices;
        this.adapter = adapter;
        this.deviceList = deviceList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs on every broadcast, so while the permission is missing a new request is issued
        // for each device found.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(
                        this.activity, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 200);
            } else {
                if (ContextCompat.checkSelfPermission(
                        this.context, Manifest.permission.BLUETOOTH_ADMIN)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this.activity, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2058);
                } else {
                    // Reached only below S, when BLUETOOTH_SCAN is reported missing but
                    // BLUETOOTH_ADMIN is granted. It asks the user to turn Bluetooth on if it is off.
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (btAdapter != null && !btAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        this.activity.startActivityForResult(enableBtIntent, 456);
                    }
                }
            }
        }
        // Checked on its own, apart from the scan branch above, so one call can issue both a scan
        // and a connect request.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this.activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 200);
        }
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            @SuppressLint("MissingPermission")
            BluetoothDevice device =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // If it's already paired, skip it
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                return;
            }
            // Skip duplicates, then add the name and address to the list shown in the ListView
            if (this.devices.contains(device.getName() + "\n" + device.getAddress())) {
                // Entries are matched by the exact text name, newline, address. A device with no
                // name gives "null" before the newline, and a device whose name changes is added
                // as a second entry.
                return;
            }
            this.devices.add(device.getName() + "\n" + device.getAddress());
            try {
                // Exceptions from the refresh are printed and swallowed, so the entry stays in the
                // list even if the view did not update.
                this.adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // getCount counts the ListView's rows, so the placeholder is added only when discovery
            // ends with nothing shown. After a successful refresh, a later finished broadcast sees
            // the placeholder row and adds nothing more.
            if (deviceList.getCount() != 0) {
                return;
            }
            this.devices.add(context.getString(R.string.none_ble_device));
            try {
                this.adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
