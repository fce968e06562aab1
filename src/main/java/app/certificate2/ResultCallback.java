/*
 * Callback that receives a Moshi JsonReader.Options value through onResult.
 */
package app.certificate2;

import com.squareup.moshi.JsonReader.Options;

public interface ResultCallback {
    void onResult(Options jsonOptions);
}
