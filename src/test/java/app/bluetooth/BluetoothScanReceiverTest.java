/*
 * Intents go straight to onReceive, with no registration or real discovery. The test first checks
 * the empty-result placeholder, then delivers the same found device twice to check that it is
 * listed once as name and address.
 */
package app.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScanReceiverTest {

    @Test
    public void listsEachUnpairedDeviceOnceAndSaysWhenNoneWasFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front because newer platform versions require these permissions for Bluetooth
        // scan results and device names.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        List<String> devices = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, devices);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        BluetoothScanReceiver receiver = new BluetoothScanReceiver(activity, activity, devices, adapter, list);

        receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // When discovery ends with nothing listed, the receiver adds this placeholder row.
        assertEquals("No device found", devices.get(0));

        // The placeholder is cleared so the device count below starts from zero.
        devices.clear();
        adapter.notifyDataSetChanged();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer);
        receiver.onReceive(activity, found);
        // The repeated delivery checks that a device already listed is not added again.
        receiver.onReceive(activity, found);
        assertEquals(1, devices.size());
        assertEquals("Printer\n00:11:22:33:44:55", devices.get(0));
    }
}
