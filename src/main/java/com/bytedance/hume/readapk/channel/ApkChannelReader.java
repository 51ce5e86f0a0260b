package com.bytedance.hume.readapk.channel;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// 读取hume渠道号
public class ApkChannelReader {

    static final byte[] marker = {'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'};// 文件末尾标识渠道信息的8个字节

    public static String readChannel(File apkFile) {
        String channel = null;
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(apkFile, "r");
            long fileSize = accessFile.length();
            final byte[] buffer = new byte[marker.length];
            accessFile.seek(fileSize - buffer.length);
            accessFile.readFully(buffer);
            if (matchesMarker(buffer)) {
                // 标识前2个字节为渠道名长度（小端）
                accessFile.seek(((fileSize - buffer.length) - 2));
                int nameLength = readLittleEndianShort(accessFile);
                if (nameLength > 0) {
                    accessFile.seek(((fileSize - buffer.length) - 2) - nameLength);
                    byte[] nameBytes = new byte[nameLength];
                    accessFile.readFully(nameBytes);
                    channel = new String(nameBytes, "UTF-8");
                } else {
                    channel = "";
                }
            } else {
                channel = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    private static short readLittleEndianShort(DataInput input) throws IOException {
        byte[] buffer = new byte[2];
        input.readFully(buffer);

        ByteBuffer bb = ByteBuffer.wrap(buffer);
        return bb.order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static boolean matchesMarker(byte[] id) {
        if (id.length != marker.length) {
            return false;
        }

        for (int i = 0; i < marker.length; i++) {
            if (id[i] != marker[i]) {
                return false;
            }
        }

        return true;
    }
}
