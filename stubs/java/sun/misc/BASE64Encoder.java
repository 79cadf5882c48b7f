// Stand-in for the JDK's old internal sun.misc.BASE64Encoder (gone from current JDKs): QkReqUtils imports it.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(bytes);
    }
}
