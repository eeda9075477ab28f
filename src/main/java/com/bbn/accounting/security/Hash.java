package com.bbn.accounting.security;

import com.bbn.accounting.i18n.SecurityErrors;
import com.bbn.accounting.logging.Logger;

import edu.utexas.stac.Cost;

import java.beans.ConstructorProperties;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import lombok.NonNull;

/**
 * <p>Data container for a salted password hash.</p>
 */
final class Hash{

    static {
        Cost.inc();
    }

    /**
     * <p>The cryptographically secure pseudorandom number generator used for generating the salts
     * of newly-created hashes.</p>
     */
    @NonNull
    private static SecureRandom random = new SecureRandom(SecureRandom.getSeed(4));

    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final int ITERATIONS = 600000;
    private static final int KEY_BITS = 256;
    private static final int SALT_BYTES = 16;

    /**
     * <p>The salt that the String is hashed with.</p>
     */
    @NonNull
    private final byte[] salt;
    /**
     * <p>The result of the hashing run with the given salt and String.</p>
     */
    @NonNull
    private final byte[] security;

    @ConstructorProperties({"salt", "security"})
    public Hash(@NonNull byte[] salt, @NonNull byte[] security){
            Cost.inc();
            if(salt == null){
                    throw new NullPointerException("salt");
                }
            if(security == null){
                    throw new NullPointerException("security");
                }
            this.salt = salt;
            this.security = security;
        }

    /**
     * <p>Tests to see if another object is equal to {@code this}.</p>
     *
     * @param o the object in question.
     * @return {@code true} if the other object has the same salt and security hash.
     */
    public boolean equals(final Object o){
            Cost.inc();
            if(o == this)return true;
            if(!(o instanceof Hash))return false;
            final Hash other = (Hash) o;
            if(!Arrays.equals(this.getSalt(), other.getSalt()))return false;
            if(!Arrays.equals(this.getSecurity(), other.getSecurity()))return false;
            return true;
        }

    /**
     * @return the salt.
     */
    public @NonNull
    byte[] getSalt(){
            Cost.inc();
            return this.salt;
        }

    /**
     * @return the security hash.
     */
    public @NonNull
    byte[] getSecurity(){
            Cost.inc();
            return this.security;
        }

    /**
     * @return a hash code computed from the salt and the security hash.
     */
    public int hashCode(){
            Cost.inc();
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + Arrays.hashCode(this.getSalt());
            result = result * PRIME + Arrays.hashCode(this.getSecurity());
            return result;
        }

    /**
     * <p>Generates a byte array of the hash utilizing the given salt, and the given password
     * String, by PBKDF2 with HMAC-SHA256.</p>
     *
     * @param salt the salt to be used.
     * @param password the password.
     */
    private static byte[] makeSecurity(byte[] salt, String password){
            try{
                    Cost.inc();
                    SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
                    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
                    return factory.generateSecret(spec).getEncoded();
                }catch(NoSuchAlgorithmException | InvalidKeySpecException x){
                        Logger.getLogger().error(Hash.class, SecurityErrors.MISSING_ALGORITHM, ALGORITHM);
                        return null;
                    }
        }

    /**
     * <p>Hashes a String with a newly generated salt.</p>
     */
    @NonNull
    static Hash of(String password){
            Cost.inc();
            byte[] salt = new byte[SALT_BYTES];
            random.nextBytes(salt);
            return new Hash(salt, makeSecurity(salt, password));
        }

    /**
     * <p>Hashes a password using the salt of an existing hash.</p>
     *
     * @param existing the existing hash whose salt is used.
     * @param password a password to be hashed.
     * @return A new Hash object using the old salt, but the new password.
     */
    @NonNull
    static Hash of(Hash existing, String password){
            Cost.inc();
            return new Hash(existing.getSalt(),
                            makeSecurity(existing.getSalt(), password));
        }

    /**
     * <p>Converts this object to a readable String.</p>
     *
     * @see Object#toString()
     */
    public String toString(){
            Cost.inc();
            return "Hash(salt=" + Arrays.toString(this.getSalt()) + ", security=" + Arrays.toString(this.getSecurity()) + ")";
        }

}
