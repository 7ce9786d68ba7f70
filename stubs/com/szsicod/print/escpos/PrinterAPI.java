// Stand-in of the SZSICOD printer SDK: the ESC/POS printer, each printed line logged under tag "PrinterAPI".
package com.szsicod.print.escpos;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.util.Log;

import com.szsicod.print.io.BluetoothAPI;

/** Returns 0 on success, -1 on failure (bad address, or printing while not connected). */
public class PrinterAPI {
    private static final PrinterAPI INSTANCE = new PrinterAPI();
    private static final String TAG = "PrinterAPI";

    private boolean connected;
    private int emphasized, underLine, height, width, align;

    public static PrinterAPI getInstance() {
        return INSTANCE;
    }

    /** The SDK's debug output switch; the stand-in always logs. */
    public void setOutput(boolean output) {
    }

    public int connect(BluetoothAPI api) {
        connected = BluetoothAdapter.checkBluetoothAddress(api.getAddress());
        return connected ? 0 : -1;
    }

    public boolean isConnect() {
        return connected;
    }

    public int disconnect() {
        connected = false;
        return 0;
    }

    /** Resets all print modes. */
    public int init() {
        emphasized = underLine = height = width = align = 0;
        return 0;
    }

    public int setEmphasizedMode(int mode) {
        emphasized = mode;
        return 0;
    }

    public int setEnableUnderLine(int mode) {
        underLine = mode;
        return 0;
    }

    /** 0 = normal, n = (n + 1) times; the caller passes height first. */
    public int setCharSize(int height, int width) {
        this.height = height;
        this.width = width;
        return 0;
    }

    /** 0 left, 1 center, 2 right. */
    public int setAlignMode(int align) {
        this.align = align;
        return 0;
    }

    /** Logs "text[bold,underline,w2,h2,center] <text>", or "text <text>" with no modes set. */
    public int printString(String text, String charset, boolean feed) {
        StringBuilder modes = new StringBuilder();
        if (emphasized != 0) modes.append(",bold");
        if (underLine != 0) modes.append(",underline");
        if (width > 0) modes.append(",w").append(width + 1);
        if (height > 0) modes.append(",h").append(height + 1);
        if (align == 1) modes.append(",center");
        if (align == 2) modes.append(",right");
        return print(modes.length() == 0 ? "text " + text : "text[" + modes.substring(1) + "] " + text);
    }

    public int printBarCode(int type, int length, String data) {
        return print("barcode " + data);
    }

    public int printQRCode(String data, int size, boolean feed) {
        return print("qrcode " + data);
    }

    public int printRasterBitmap(Bitmap bitmap) {
        return bitmap == null ? -1 : print("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private int print(String line) {
        if (!connected) return -1;
        Log.i(TAG, line);
        return 0;
    }
}
