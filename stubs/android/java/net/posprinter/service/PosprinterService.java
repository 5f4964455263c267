package net.posprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import printer.PrinterBinder;

/** Stand-in for the net.posprinter SDK's printer service: binding gives a recording PrinterBinder. */
public class PosprinterService extends Service {
    private final PrinterBinder binder = new PrinterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
