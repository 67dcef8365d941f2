/*
 * Computes an Adler-32 checksum incrementally, keeping both running sums packed in one int so
 * successive update calls continue the same checksum.
 */
package unnamed;

public final class AdlerChecksum
{
    private int state;

    public AdlerChecksum()
    {
        this.state = 1;
    }

    public final void update(byte[] data, int offset, int length)
    {
        int sum1 = this.state & 0xFFFF;
        int sum2 = this.state >>> 16;

        int index = offset;
        int len = length;

        while (len > 0)
        {
            // Reducing modulo 65521 after at most 3800 bytes keeps sum2 from overflowing int.
            int n = 3800;

            if (3800 > len)
            {
                n = len;
            }

            len -= n;

            do
            {
                n--;

                if (n < 0) break;
                sum1 += (data[index++] & 0xFF);
                sum2 += sum1;
            }
            while (true);

            sum1 %= 65521;
            sum2 %= 65521;
        }

        this.state = (sum2 << 16 | sum1);
    }

    public final long getValue()
    {
        // Masking reads the packed sums as unsigned.
        return this.state & 4294967295L;
    }
}
