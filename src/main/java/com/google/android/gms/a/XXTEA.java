/*
 * Decrypts byte arrays with XXTEA, a cipher that works on 32-bit words. Input bytes and the key
 * are packed little-endian into int arrays, and the word routine runs the rounds backwards. The
 * result is unpacked, with a trailing length word checked and trimmed off. The string overloads
 * encode the key as UTF-8 and decode the plaintext as UTF-8. Bad input shows up as a null result
 * rather than an exception.
 */
package com.google.android.gms.a;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA decryption of byte data.
 */
public final class XXTEA
{

    // XXTEA mixing function
    private static int a(int sum, int y, int z, int p, int e, int key[])
    {
        // XXTEA MX step. Index p & 3 ^ e always stays in 0..3, so it picks one of the four key
        // words.
        return (sum ^ y) + (key[p & 3 ^ e] ^ z) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
    }

    /**
     * The key is used as raw bytes. The input array is not changed, because packing makes fresh
     * int arrays and decryption works on those.
     */
    public static final byte[] decrypt(byte data[], byte key[])
    {
        if (data.length == 0)
        {
            // Empty input comes back as the same array, not a copy.
            return data;
        } else
        {
            // Data is packed without a length, the key is cut or zero-padded to 16 bytes, and the
            // last decrypted word is then read as the true byte length.
            return a(a(a(data, false), a(a(key), false)), true);
        }
    }

    public static final byte[] decrypt(byte data[], String key)
    {
        try
        {
            // A null result from the byte overload passes straight through.
            data = decrypt(data, key.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported, so this branch is not reached in practice.
            return null;
        }
        return data;
    }

    public static final String decryptToString(byte data[], String key)
    {
        String text;
        try
        {
            byte decrypted[] = decrypt(data, key);
            // Null here means the stored length failed the range check.
            if (decrypted == null)
            {
                return null;
            }
            text = new String(decrypted, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
        return text;
    }


    // Decrypts the words in place with the given key words.
    private static int[] a(int data[], int key[])
    {
        // n is the index of the last word.
        int n = data.length - 1;
        // Fewer than two words are returned undecrypted.
        if (n < 1)
        {
            return data;
        }
        // For 4 words, 6 + 52/4 = 19 rounds. The sum wraps on overflow and reaches exactly 0 after
        // the last round.
        int rounds = 6 + 0x34 / (n + 1);
        int sum = rounds * 0x9e3779b9;
        int y = data[0];
        for (; sum != 0; sum -= 0x9e3779b9)
        {
            // e takes bits 2 and 3 of the current sum. Together with p, it picks the key word for
            // each step.
            int e = sum >>> 2 & 3;
            int p;
            // Words are walked from last to first, the reverse of encryption.
            for (p = n; p > 0; p--)
            {
                int z = data[p - 1];
                // y carries the word just decrypted into the next step, where it is an input to
                // the MX step for the word before it.
                y = data[p] - a(sum, y, z, p, e, key);
                data[p] = y;
            }

            // After the inner loop p is 0, so word 0 is decrypted with z set to the last word,
            // which closes the ring.
            int z = data[n];
            y = data[0] - a(sum, y, z, p, e, key);
            data[0] = y;
        }

        return data;
    }

    // Pads or truncates the key to 16 bytes.
    private static byte[] a(byte key[])
    {
        if (key.length == 16)
        {
            return key;
        }
        byte padded[] = new byte[16];
        // Shorter keys are zero-padded. Longer keys keep their first 16 bytes.
        if (key.length < 16)
        {
            System.arraycopy(key, 0, padded, 0, key.length);
            return padded;
        } else
        {
            System.arraycopy(key, 0, padded, 0, 16);
            return padded;
        }
    }

    // Packs bytes little-endian into ints, optionally appending the byte length.
    private static int[] a(byte bytes[], boolean includeLength)
    {
        int count;
        // For example, 10 bytes give 3 words; with a length, a 4th word holds 10.
        if ((bytes.length & 3) == 0)
        {
            count = bytes.length >>> 2;
        } else
        {
            count = (bytes.length >>> 2) + 1;
        }
        int ints[];
        int length;
        if (includeLength)
        {
            ints = new int[count + 1];
            // The length word sits right after the data words.
            ints[count] = bytes.length;
        } else
        {
            ints = new int[count];
        }
        length = bytes.length;
        for (int index = 0; index < length; index++)
        {
            // New int arrays start at zero, so OR-ing each byte in builds up its word.
            int slot = index >>> 2;
            // Byte i fills bits 8*(i%4) of word i/4.
            ints[index >>> 2] = ints[slot] | (bytes[index] & 0xff) << ((index & 3) << 3);
        }

        return ints;
    }

    // Unpacks ints into bytes; with a stored length, returns null if it is out of range.
    private static byte[] a(int ints[], boolean hasLength)
    {
        // Four bytes per word before any trimming.
        int length = ints.length << 2;
        if (hasLength)
        {
            int storedLength = ints[ints.length - 1];
            // Drops the 4 bytes of the length word itself.
            length -= 4;
            // The length must fall in the last padded word: 4 words with length leave 12 slots, so
            // 9..12 is accepted.
            if (storedLength < length - 3 || storedLength > length)
            {
                return null;
            }
            length = storedLength;
        }
        byte bytes[] = new byte[length];
        for (int index = 0; index < length; index++)
        {
            // Takes byte i from bits 8*(i%4) of word i/4, which reverses the packing.
            bytes[index] = (byte)(ints[index >>> 2] >>> ((index & 3) << 3));
        }

        return bytes;
    }
}
