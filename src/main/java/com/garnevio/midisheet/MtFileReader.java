package com.garnevio.midisheet;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the stock tune of an M.T. number: the raw resource "mt" plus the tune, so tune 12 is mt12.
 */
public class MtFileReader {
    private final String tune;

    public MtFileReader(String tune) {
        this.tune = tune;
    }

    public byte[] getData(Context context) throws IOException {
        int id = context.getResources().getIdentifier("mt" + tune, "raw", context.getPackageName());
        InputStream in = context.getResources().openRawResource(id);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
