package printer;

import android.os.Binder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the net.posprinter SDK's printer binder (no label printer here): it connects to any
 * address and records what it is asked to print.
 */
public class PrinterBinder extends Binder {
    public static final List<String> printed = new ArrayList<>();
    private String address;

    public boolean connect(String address) {
        this.address = address;
        return address != null && !address.isEmpty();
    }

    public boolean isConnected() {
        return address != null && !address.isEmpty();
    }

    public void printText(String text) {
        printed.add("TEXT " + text);
    }

    public void printQrCode(String content) {
        printed.add("QR " + content);
    }

    public void disconnect() {
        address = null;
    }
}
