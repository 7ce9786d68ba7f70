package com.sellatra.ble_printer.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

//打印机工具类

public class PrintUtils {

    /**
     *  生成二维码bitmap
     * @param content  二维码原始内容 如：http://www.baidu.com/
     * @param widthPix 位图宽度 如：110
     * @param heightPix 位图高度 如：110
     * @return bitmap
     */
    public static Bitmap generateBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,
                    hints);
            int[] pixels = new int[widthPix * heightPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0x00000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用RGB_565
            //通过像素数组生成bitmap,具体参考api
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //打印机长度为borderLimit
    private static int borderLimit = 32;

    /**
     * 计算换行排版，左右结构四舍五入多余的空格数
     * @param toLeft    在左边的字符串
     * @param toRight   在右边的字符串
     * @param doubleWidth 是否为倍宽
     * @return
     */
    public static String leftRight(String toLeft,String toRight,boolean doubleWidth){

        int toLeftByteNum = byteNum(toLeft) *(doubleWidth?2:1);
        int toRightByteNum = byteNum(toRight)*(doubleWidth?2:1);
        //当左右的字符数加起来小于打印机横向一行一所能容纳最大的个数时，直接连，否则换行显示
        if ((toLeftByteNum + toRightByteNum) < (borderLimit+1)) {
            String space = "";
            //循环的出左右之间需要的空格个数
            for (int i = 0; i < (borderLimit - toLeftByteNum - toRightByteNum)/(doubleWidth ?2:1); i++) {
                space += " ";
            }
            return toLeft + space + toRight;
        } else {
            return toLeft + " " + toRight;
        }

    }

    /**
     * 计算换行排版，左右结构四舍五入多余的空格数
     * @param toLeft    在左边的字符串
     * @param toRight   在右边的字符串
     * @return
     */
    @Deprecated
    public static String leftRight(String toLeft,String toRight){
        String result = "";
        int left = byteNum(toLeft);//左边中文字符
        int right = byteNum(toRight);//右边中文字符
        //左边剩余待换行的字符数
        int remain;
        if(left < 17){
            result += toLeft;
            for(int i = 0; i < 17 - left; i ++){
                result += " ";
            }
            remain = left - byteNum(toLeft);
        }else{
            result += toLeft.substring(0, 8);
            result += " ";
            remain = left - byteNum(toLeft.substring(0, 8));
            toLeft = toLeft.substring(8, toLeft.length());
        }
        //再插入右边一行，自动补空格
        if(right < 14){
            for(int i = 0; i < 14 - right; i ++){
                result += " ";
            }
            result += toRight;
            //补充换行符
            result += "\n";
            //处理剩下字符串
            while(remain > 0){
                if(remain > 16){
                    result += toLeft.substring(0, 8);
                    remain -= byteNum(toLeft.substring(0, 8));
                    toLeft = toLeft.substring(8, toLeft.length());
                }else{
                    result += toLeft;
                    remain -= byteNum(toLeft);
                }
                result += "\n";
            }
        }else{
            return "-2";
        }
        return result;
    }

    /**
     * 兼容58一行显示四个中文排版打印
     * @param str1 品名
     * @param str2 单价
     * @param str3 数量
     * @param str4 金额
     * @return 排版后的字符串
     */
    public static String commodity58Print(String str1,String str2,String str3,String str4){
        String result = "";
        int num1 = byteNum(str1);
        int num2 = byteNum(str2);
        int num3 = byteNum(str3);
        int num4 = byteNum(str4);
        //品名剩余待换行的字符数
        int remain;
        //起始插入左边一行，倘若字符个数小于16，直接补空格。
        if(num1 < 17){
            result += str1;
            for(int i = 0; i < 17 - num1; i ++){
                result += " ";
            }
            remain = num1 - byteNum(str1);
        }else{
            result += str1.substring(0, 8);
            result += " ";
            remain = num1 - byteNum(str1.substring(0, 8));
            str1 = str1.substring(8, str1.length());
        }
        //再插入右边一行，自动补空格
        if(num2 < 5){
            for(int i = 0; i < 5 - num2; i ++){
                result += " ";
            }
            result += str2;
        }else{
            return "-2";
        }
        if(num3 < 5){
            for(int i = 0; i < 5 - num3; i ++){
                result += " ";
            }
            result += str3;
        }else{
            return "-3";
        }
        if(num4 < 5){
            for(int i = 0; i < 5 - num4; i ++){
                result += " ";
            }
            result += str4;
        }else{
            return "-4";
        }
        //补充换行符
        result += "\n";
        //处理剩下字符串
        while(remain > 0){
            if(remain > 16){
                result += str1.substring(0, 8);
                remain -= byteNum(str1.substring(0, 8));
                str1 = str1.substring(8, str1.length());
            }else{
                result += str1;
                remain -= byteNum(str1);
            }
            result += "\n";
        }
        return result;
    }

    /**
     * 获取参数一中英混合字符串的长度
     * @param source 字符串
     * @return 字符串长度
     */
    public static int byteNum(String source){
        int num = 0;
        //转换为字符型数组
        char[] charArray = source.toCharArray();
        for(int i = 0; i < charArray.length; i ++){
            if(charArray[i] >= '\u0391' && charArray[i] <= '\uffe5'){
                num += 2;
            }else if(charArray[i] >= '\u0000' && charArray[i] <= '\u00ff'){
                num ++;
            }
        }
        return num;
    }

    /**
     * 把View变成bitmap
     */
    public static Bitmap view2Bitmap(View view, int height) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(384, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 384, height);

            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    //dp转px
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //获取已经连接的蓝牙设备MAC地址
    public static String getConnectedBtDevice(){
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                try {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    isConnectedMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    Log.e("123","isConnected："+isConnected);
                    if (isConnected) {
                        return device.getAddress();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
