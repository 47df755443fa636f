/*
 * Turns a string into a one-entry zip and then into a string through ByteStringCodec, and back
 * again. compressString zips the text's bytes into an entry named "0" and encodes them.
 * decompressString decodes and reads the first entry back into text. A null input or an
 * IOException gives null.
 */
package com.zenvodor.sdk.library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**java压缩解压
 */
public class ZipStringCodec {

    /*
     * 加入zip压缩进行处理
     */
    public static final String compressString(String param){
        return ByteStringCodec.encode(zipToBytes(param));
    }
    public static final String decompressString(String param){
        return unzipToString(ByteStringCodec.decode(param));
    }
    /**
     * 压缩成ZIP
     * @param str 压缩前的文本
     * @return 返回压缩后的文本
     */
    static final byte[] zipToBytes(String str){
        byte[] compressed = null;
        if(null!=str){
            ZipOutputStream zout = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                zout = new ZipOutputStream(out);
                zout.putNextEntry(new ZipEntry("0"));
                // getBytes here and out.toString in unzipToString both use the default charset, so
                // text round-trips only between runtimes that share it.
                zout.write(str.getBytes());
                zout.closeEntry();
                // Bytes are taken after closeEntry but before close, so they hold the entry's
                // local header and data without the zip's closing directory. ZipInputStream reads
                // entries in order and does not need that directory.
                compressed = out.toByteArray();
            } catch (IOException e){
            } finally {
                if(null!=zout){
                    try{
                        zout.close();
                    } catch (IOException e){
                    }
                }
                if(null!=out){
                    try{
                        out.close();
                    } catch (IOException e){
                    }
                }
            }
        }
        return compressed;

    }

    /**
     * 解压缩ZIP
     * @param compressed 压缩后的文本
     * @return 解压后的字符串
     */
    static final String unzipToString(byte[] compressed){
        String decompressed =null;
        if(null!=compressed){
            ZipInputStream zin = null;
            ByteArrayInputStream in = null;
            ByteArrayOutputStream out = null;
            try{
                out = new ByteArrayOutputStream();
                in = new ByteArrayInputStream(compressed);
                zin = new ZipInputStream(in);
                // Moves to the first entry; only that entry is read, matching the single entry
                // zipToBytes writes.
                zin.getNextEntry();
                byte[] buffer = new byte[1024];
                int offset = -1;
                while((offset = zin.read(buffer))!=-1){
                    out.write(buffer,0,offset);
                }
                decompressed = out.toString();
            } catch (IOException e){
            } finally {
                if(null!=zin){
                    try{
                        zin.close();
                    }catch (IOException e){
                    }
                }
                if(null!=in){
                    try{
                        in.close();
                    }catch (IOException e){
                    }
                }
                if(null!=out){
                    try{
                        out.close();
                    }catch (IOException e){
                    }
                }
            }

        }
        return decompressed;
    }
}
