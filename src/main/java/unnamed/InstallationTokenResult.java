/*
 * Immutable value that holds an installation token with its expiration and creation timestamps,
 * and provides value equality, a matching hash and a readable string form. Two results are equal
 * only when the token strings and both timestamps match exactly.
 */
package unnamed;

public final class InstallationTokenResult
{

    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    public InstallationTokenResult(String token, long expiration, long creation)
    {
        this.token = token;
        tokenExpirationTimestamp = expiration;
        tokenCreationTimestamp = creation;
    }

    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof InstallationTokenResult)
        {
            InstallationTokenResult other = (InstallationTokenResult)obj;
            if (token.equals(other.token) && tokenExpirationTimestamp == other.tokenExpirationTimestamp && tokenCreationTimestamp == other.tokenCreationTimestamp)
            {
                return true;
            }
        }
        return false;
    }

    public final int hashCode()
    {
        int i = token.hashCode();
        long expiration = tokenExpirationTimestamp;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves; for
        // 0x100000002 the result is 1 ^ 2 = 3.
        int j = (int)(expiration ^ expiration >>> 32);
        long creation = tokenCreationTimestamp;
        // Mixes the three parts by alternating XOR and multiplication by 1000003. The hash uses
        // exactly the fields compared in equals, so equal results always get the same hash.
        return ((i ^ 0xf4243) * 1000003 ^ j) * 1000003 ^ (int)(creation ^ creation >>> 32);
    }

    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("InstallationTokenResult{token=");
        stringbuilder.append(token);
        stringbuilder.append(", tokenExpirationTimestamp=");
        stringbuilder.append(tokenExpirationTimestamp);
        stringbuilder.append(", tokenCreationTimestamp=");
        return StringBuilderUtils.appendAndBuild(stringbuilder, tokenCreationTimestamp, "}");
    }
}
