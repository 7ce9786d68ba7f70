// Stand-in of the SZSICOD printer SDK: the Bluetooth link to a printer, holding the address to connect to.
package com.szsicod.print.io;

import android.content.Context;

public class BluetoothAPI {
    private String address;

    public BluetoothAPI(Context context) {
    }

    /** Pairing is not simulated. */
    public void setPin(String pin) {
    }

    /** Pairing is not simulated. */
    public void setPairStrings(String[] pairStrings) {
    }

    /** Chooses the printer to connect to by its Bluetooth address. */
    public void checkDevice(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
