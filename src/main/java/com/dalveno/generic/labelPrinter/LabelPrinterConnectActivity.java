/*
 * Screen that gets a printer binder, lets the user pick or type an address and connect, then
 * prints. The binder is reused from DistributorDetailsQrCodePdfPreviewFragment.printerBinder when
 * set; otherwise PosprinterService is bound here, and onDestroy unbinds only in that case.
 * Bluetooth discovery fills a tappable device list while the screen is open. Print does nothing
 * until Connect has succeeded.
 */
package com.dalveno.generic.labelPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.distributor.DistributorDetailsQrCodePdfPreviewFragment;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.bluetooth.BluetoothScanReceiver;
import app.util.StringUtils;
import label.LabelPrintData;
import net.posprinter.service.PosprinterService;
import printer.PrinterBinder;

/**
 * Connects a label printer (by its address) and prints the label of PRINT_DATA: the distributor's
 * name and code, and its visit QR code when asked.
 */
public class LabelPrinterConnectActivity extends BaseActivity {
    /**
     * Null when the extra is missing; print() then shows the no-data toast.
     */
    private LabelPrintData printData;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, and each use
     * checks for null first.
     */
    private PrinterBinder printer;
    private EditText addressInput;
    private TextView statusText;
    private ListView deviceList;
    /**
     * Backs the adapter, is handed to the scan receiver and is read by position on item click, so
     * all three see the same entries.
     */
    private final List<String> devices = new ArrayList<>();
    private BluetoothScanReceiver scanReceiver;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binding is asynchronous, so a Connect tap before this runs reports not connected.
            printer = (PrinterBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printer = null;
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_label_printer_connect);
    }

    @Override
    protected void onReadExtras() {
        printData = (LabelPrintData) getIntent().getSerializableExtra("PRINT_DATA");
    }

    @Override
    protected void setupClients() {
        printer = DistributorDetailsQrCodePdfPreviewFragment.printerBinder;
        // Binds only when no shared binder exists, which is why onDestroy compares with the shared
        // one before unbinding.
        if (printer == null) {
            bindService(new Intent(this, PosprinterService.class), connection, Context.BIND_AUTO_CREATE);
        }
        // Nearby unpaired printers are listed as discovery finds them; a tap takes the address.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices);
        // deviceList is assigned in initViews, which must have run before this method.
        deviceList.setAdapter(adapter);
        scanReceiver = new BluetoothScanReceiver(this, this, devices, adapter, deviceList);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(scanReceiver, filter);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth; no scan starts then.
        if (bluetooth != null) {
            bluetooth.startDiscovery();
        }
    }

    @Override
    protected void initViews() {
        addressInput = findViewById(R.id.et_printer_address);
        statusText = findViewById(R.id.tv_printer_status);
        deviceList = findViewById(R.id.lv_devices);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.btn_connect).setOnClickListener(v -> connect());
        findViewById(R.id.btn_print).setOnClickListener(v -> print());
        deviceList.setOnItemClickListener((parent, view, position, id) -> {
            // Takes the last line of the entry, so "name\naddress" gives the address, and an entry
            // with no newline is used whole.
            String[] nameAndAddress = devices.get(position).split("\n");
            addressInput.setText(nameAndAddress[nameAndAddress.length - 1]);
        });
    }

    private void connect() {
        // Short-circuits: with no binder it reports not connected without calling connect.
        boolean connected = printer != null && printer.connect(StringUtils.trim(addressInput.getText().toString()));
        statusText.setText(connected ? R.string.label_printer_connected : R.string.label_printer_not_connected);
    }

    private void print() {
        // The connection is checked before the data, so an unconnected printer shows this toast
        // even when PRINT_DATA is missing.
        if (printer == null || !printer.isConnected()) {
            showToast(R.string.label_printer_not_connected);
            return;
        }
        if (printData == null || printData.getDistributor() == null) {
            showToast(R.string.common_no_data);
            return;
        }
        DistributorDTO distributor = printData.getDistributor();
        printer.printText(distributor.getName());
        printer.printText(distributor.getCode());
        if (printData.isPrintQrCode()) {
            // For a code D12 this prints the QR of "/visitForDistributor/D12".
            printer.printQrCode("/visitForDistributor/" + distributor.getCode());
        }
        statusText.setText(R.string.label_printer_printed);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(scanReceiver);
        // The shared binder was never bound here. A null printer may still mean a binding made
        // here that has not connected or has disconnected, so unbinding is tried and the not-bound
        // exception is ignored.
        if (printer == null || printer != DistributorDetailsQrCodePdfPreviewFragment.printerBinder) {
            try {
                unbindService(connection);
            } catch (IllegalArgumentException notBound) {
                // nothing bound
            }
        }
        super.onDestroy();
    }
}
