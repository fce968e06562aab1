/*
 * Stand-in for the native GOST library ru.lissi.lccrypto (liblc_crypto_jni), which can't be had here.
 * Only the members the app calls; the work is handed on to BouncyCastle: GOST R 34.10-2001/2012 keys and
 * signatures, GOST R 34.11-94 and Streebog hashes, GOST 28147-89 CBC and MAC, PKCS#7 (CMS) sign, encrypt,
 * decrypt, and PKCS#10 requests. Contexts are handles (long) into a table, as with the native library.
 * Keys: private key d and public key X||Y little-endian, as in a certificate's key value; a raw
 * signature is s||r big-endian. Functions return 0 for success where the native ones return a status.
 */
package ru.lissi.lccrypto;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.bouncycastle.asn1.cryptopro.GOST3410PublicKeyAlgParameters;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.rosstandart.RosstandartObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyAgreeEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.bouncycastle.crypto.digests.GOST3411_2012_512Digest;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.crypto.macs.GOST28147Mac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.ParametersWithSBox;
import org.bouncycastle.crypto.signers.ECGOST3410Signer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jcajce.spec.GOST3410ParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;
import org.bouncycastle.util.io.pem.PemWriter;

public final class LcCrypto {
    /** DER of the default GOST R 34.10-2012 256-bit parameter set (CryptoPro A). */
    public static final byte[] a = der(CryptoProObjectIdentifiers.gostR3410_2001_CryptoPro_A);

    private static final Provider BC = new BouncyCastleProvider();
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private LcCrypto() {
    }

    // ---- random contexts ----

    public static long rnd_new(byte[] seed) {
        SecureRandom random = new SecureRandom();
        if (seed != null) random.setSeed(seed);
        return put(random);
    }

    public static byte[] rnd_gen(long ctx, long count) {
        byte[] out = new byte[(int) count];
        random(ctx).nextBytes(out);
        return out;
    }

    public static void rnd_delete(long ctx) {
        HANDLES.remove(ctx);
    }

    // ---- hashes ----

    public static long gost3411_94_init() {
        return put(new GOST3411Digest(GOST28147Engine.getSBox("D-A")));
    }

    public static long gost3411_2012_256_init() {
        return put(new GOST3411_2012_256Digest());
    }

    public static long gost3411_2012_512_init() {
        return put(new GOST3411_2012_512Digest());
    }

    public static int gost3411_94_update(long ctx, byte[] data) {
        return update(ctx, data);
    }

    public static int gost3411_2012_256_update(long ctx, byte[] data) {
        return update(ctx, data);
    }

    public static int gost3411_2012_512_update(long ctx, byte[] data) {
        return update(ctx, data);
    }

    public static byte[] gost3411_94_final(long ctx) {
        return hashFinal(ctx);
    }

    public static byte[] gost3411_2012_256_final(long ctx) {
        return hashFinal(ctx);
    }

    public static byte[] gost3411_2012_512_final(long ctx) {
        return hashFinal(ctx);
    }

    // ---- GOST 28147-89 ----

    public static long gost28147_cbc_encrypt_init(byte[] key, byte[] paramset, byte[] iv) {
        return cbc(true, key, paramset, iv);
    }

    public static long gost28147_cbc_decrypt_init(byte[] key, byte[] paramset, byte[] iv) {
        return cbc(false, key, paramset, iv);
    }

    public static byte[] gost28147_update(long ctx, byte[] data) {
        Object cipher = HANDLES.get(ctx);
        if (!(cipher instanceof BufferedBlockCipher) || data == null) return null;
        BufferedBlockCipher c = (BufferedBlockCipher) cipher;
        byte[] out = new byte[c.getUpdateOutputSize(data.length)];
        int n = c.processBytes(data, 0, data.length, out, 0);
        return Arrays.copyOf(out, n);
    }

    public static int gost28147_delete(long ctx) {
        return HANDLES.remove(ctx) == null ? -1 : 0;
    }

    public static long gost28147_mac_init(byte[] key, byte[] paramset, byte[] iv) {
        if (key == null || key.length != 32) return 0;
        GOST28147Mac mac = new GOST28147Mac();
        KeyParameter keyParam = new KeyParameter(key);
        mac.init(new ParametersWithSBox(iv == null ? keyParam : new ParametersWithIV(keyParam, iv), sbox(paramset)));
        return put(mac);
    }

    public static int gost28147_mac_update(long ctx, byte[] data) {
        Object mac = HANDLES.get(ctx);
        if (!(mac instanceof GOST28147Mac) || data == null) return -1;
        ((GOST28147Mac) mac).update(data, 0, data.length);
        return 0;
    }

    public static byte[] gost28147_mac_final(long ctx) {
        Object mac = HANDLES.remove(ctx);
        if (!(mac instanceof GOST28147Mac)) return null;
        byte[] out = new byte[((GOST28147Mac) mac).getMacSize()];
        ((GOST28147Mac) mac).doFinal(out, 0);
        return out;
    }

    // ---- GOST R 34.10 keys and raw signatures ----

    public static long gost3410_2001_paramset(byte[] oid) {
        return paramset(oid, 32);
    }

    public static long gost3410_2012_256_paramset(byte[] oid) {
        return paramset(oid, 32);
    }

    public static long gost3410_2012_512_paramset(byte[] oid) {
        return paramset(oid, 64);
    }

    public static byte[] gost3410_2001_priv_key_gen(long rnd, long paramset) {
        return privKeyGen(rnd, paramset);
    }

    public static byte[] gost3410_2012_256_priv_key_gen(long rnd, long paramset) {
        return privKeyGen(rnd, paramset);
    }

    public static byte[] gost3410_2012_512_priv_key_gen(long rnd, long paramset) {
        return privKeyGen(rnd, paramset);
    }

    public static byte[] gost3410_2001_pub_key_gen(long paramset, byte[] privateKey) {
        return pubKeyGen(paramset, privateKey);
    }

    public static byte[] gost3410_2012_256_pub_key_gen(long paramset, byte[] privateKey) {
        return pubKeyGen(paramset, privateKey);
    }

    public static byte[] gost3410_2012_512_pub_key_gen(long paramset, byte[] privateKey) {
        return pubKeyGen(paramset, privateKey);
    }

    public static byte[] gost3410_2001_sign(long rnd, long paramset, byte[] privateKey, byte[] digest) {
        return sign(rnd, paramset, privateKey, digest);
    }

    public static byte[] gost3410_2012_256_sign(long rnd, long paramset, byte[] privateKey, byte[] digest) {
        return sign(rnd, paramset, privateKey, digest);
    }

    public static byte[] gost3410_2012_512_sign(long rnd, long paramset, byte[] privateKey, byte[] digest) {
        return sign(rnd, paramset, privateKey, digest);
    }

    /** 0 when the signature (s||r) of digest checks against the public key, 1 when it doesn't, -1 on bad input. */
    public static int gost3410_2012_256_verify(long paramset, byte[] publicKey, byte[] digest, byte[] signature) {
        Params p = params(paramset);
        if (p == null || publicKey == null || digest == null || signature == null || signature.length != 2 * p.size) return -1;
        try {
            ECGOST3410Signer signer = new ECGOST3410Signer();
            signer.init(false, new ECPublicKeyParameters(point(p, publicKey), p.domain));
            BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, 0, p.size));
            BigInteger r = new BigInteger(1, Arrays.copyOfRange(signature, p.size, 2 * p.size));
            return signer.verifySignature(digest, r, s) ? 0 : 1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static byte[] gost3410_certificate_get_pub_key_value(byte[] certificate) {
        try {
            SubjectPublicKeyInfo info = certificate(certificate).getSubjectPublicKeyInfo();
            return ASN1OctetString.getInstance(info.getPublicKeyData().getBytes()).getOctets();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- PKCS#7 (CMS) ----

    /** A detached CMS SignedData over data, signed with the key of the certificate. */
    public static byte[] gost3410_pkcs7_sign(byte[] certificate, byte[] privateKey, byte[] data) {
        if (data == null) return null;
        return cmsSign(certificate, privateKey, data, null);
    }

    /** A detached CMS SignedData whose message digest is the given hash of the content. */
    public static byte[] gost3410_pkcs7_sign_hash(byte[] certificate, byte[] privateKey, byte[] hash) {
        if (hash == null) return null;
        return cmsSign(certificate, privateKey, new byte[0], hash);
    }

    public static byte[] gost3410_pkcs7_sign_filedescr(byte[] certificate, byte[] privateKey, FileDescriptor descriptor) {
        if (descriptor == null) return null;
        try (FileInputStream in = new FileInputStream(descriptor)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return cmsSign(certificate, privateKey, out.toByteArray(), null);
        } catch (IOException e) {
            return null;
        }
    }

    /** CMS EnvelopedData of data for the certificate's key (VKO key agreement, GOST 28147-89 content). */
    public static byte[] gost3410_pkcs7_encrypt(int format, byte[] data, byte[] certificate) {
        try {
            X509CertificateHolder holder = certificate(certificate);
            KeyAlg alg = KeyAlg.of(holder.getSubjectPublicKeyInfo());
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg.jcaName, BC);
            kpg.initialize(alg.jcaName.equals("ECGOST3410") ? new ECNamedCurveGenParameterSpec(ECGOST3410NamedCurves.getName(alg.paramset))
                : new GOST3410ParameterSpec(alg.paramset, alg.digestOid()), new SecureRandom());
            KeyPair ephemeral = kpg.generateKeyPair();
            byte[] ukm = new byte[8];
            new SecureRandom().nextBytes(ukm);
            JceKeyAgreeRecipientInfoGenerator recipient = new JceKeyAgreeRecipientInfoGenerator(
                alg.agreement, ephemeral.getPrivate(), ephemeral.getPublic(), CMSAlgorithm.GOST28147_CRYPTOPRO_WRAP);
            recipient.setUserKeyingMaterial(ukm).setProvider(BC);
            X509Certificate cert = new JcaX509CertificateConverter().setProvider(BC).getCertificate(holder);
            recipient.addRecipient(cert);
            CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
            generator.addRecipientInfoGenerator(recipient);
            CMSEnvelopedData enveloped = generator.generate(new CMSProcessableByteArray(data),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.GOST28147_GCFB).setProvider(BC).build());
            return enveloped.getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] gost3410_pkcs7_decrypt(byte[] encryptedData, byte[] privateKey, byte[] certificate) {
        try {
            X509CertificateHolder holder = certificate(certificate);
            KeyAlg alg = KeyAlg.of(holder.getSubjectPublicKeyInfo());
            PrivateKey key = jcaPrivateKey(alg, privateKey);
            CMSEnvelopedData enveloped = new CMSEnvelopedData(encryptedData);
            for (RecipientInformation recipient : enveloped.getRecipientInfos().getRecipients()) {
                try {
                    return recipient.getContent(new JceKeyAgreeEnvelopedRecipient(key).setProvider(BC));
                } catch (Exception ignored) {
                    // another recipient's key
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- PKCS#10 request ----

    /**
     * A certification request for the key pair of privateKey, signed with it. algorithm and paramset are DER
     * OIDs of the key algorithm and its digest parameters; subject is an OpenSSL-style "/CN=…/SN=…" name, an
     * RFC 4514 name, or a bare common name; config is an OpenSSL request config whose [new_oids] and
     * [req_ext] sections give the extensions; format "PEM" gives PEM text, else DER.
     */
    public static byte[] gost3410_req_gen(byte[] algorithm, byte[] paramset, byte[] privateKey, byte[] subject,
                                          byte[] config, byte[] format) {
        try {
            ASN1ObjectIdentifier algOid = ASN1ObjectIdentifier.getInstance(algorithm);
            int size = privateKey.length;
            ASN1ObjectIdentifier curve = size == 64 ? RosstandartObjectIdentifiers.id_tc26_gost_3410_12_512_paramSetA
                : CryptoProObjectIdentifiers.gostR3410_2001_CryptoPro_A;
            Params p = new Params(curve, size);
            byte[] publicKey = pubKey(p, privateKey);
            ASN1ObjectIdentifier digestOid = size == 64 ? RosstandartObjectIdentifiers.id_tc26_gost_3411_12_512
                : algOid.equals(CryptoProObjectIdentifiers.gostR3410_2001) ? CryptoProObjectIdentifiers.gostR3411
                : RosstandartObjectIdentifiers.id_tc26_gost_3411_12_256;
            SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(algOid, new GOST3410PublicKeyAlgParameters(curve, digestOid)),
                new DEROctetString(publicKey));
            Map<String, String> oids = new HashMap<>();
            Map<String, String> ext = new java.util.LinkedHashMap<>();
            readConfig(new String(config, StandardCharsets.UTF_8), oids, ext);
            PKCS10CertificationRequestBuilder builder = new PKCS10CertificationRequestBuilder(
                name(new String(subject, StandardCharsets.UTF_8), oids), info);
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            for (Map.Entry<String, String> e : ext.entrySet()) addExtension(extensions, e.getKey(), e.getValue(), oids);
            if (!extensions.isEmpty()) {
                builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate());
            }
            byte[] der = builder.build(signer(KeyAlg.of(info), p, privateKey)).getEncoded();
            if (!"PEM".equalsIgnoreCase(new String(format, StandardCharsets.US_ASCII).trim())) return der;
            java.io.StringWriter text = new java.io.StringWriter();
            try (PemWriter pem = new PemWriter(text)) {
                pem.writeObject(new PemObject("CERTIFICATE REQUEST", der));
            }
            return text.toString().getBytes(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers ----

    private static long put(Object value) {
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, value);
        return handle;
    }

    private static SecureRandom random(long ctx) {
        Object random = HANDLES.get(ctx);
        return random instanceof SecureRandom ? (SecureRandom) random : new SecureRandom();
    }

    private static int update(long ctx, byte[] data) {
        Object digest = HANDLES.get(ctx);
        if (!(digest instanceof Digest) || data == null) return -1;
        ((Digest) digest).update(data, 0, data.length);
        return 0;
    }

    private static byte[] hashFinal(long ctx) {
        Object digest = HANDLES.remove(ctx);
        if (!(digest instanceof Digest)) return null;
        byte[] out = new byte[((Digest) digest).getDigestSize()];
        ((Digest) digest).doFinal(out, 0);
        return out;
    }

    private static long cbc(boolean encrypt, byte[] key, byte[] paramset, byte[] iv) {
        if (key == null || key.length != 32 || iv == null || iv.length != 8) return 0;
        BufferedBlockCipher cipher = new BufferedBlockCipher(CBCBlockCipher.newInstance(new GOST28147Engine()));
        cipher.init(encrypt, new ParametersWithIV(new ParametersWithSBox(new KeyParameter(key), sbox(paramset)), iv));
        return put(cipher);
    }

    private static byte[] sbox(byte[] paramset) {
        String name = "E-A";
        try {
            ASN1ObjectIdentifier oid = ASN1ObjectIdentifier.getInstance(paramset);
            if (oid.equals(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_B_ParamSet)) name = "E-B";
            else if (oid.equals(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_C_ParamSet)) name = "E-C";
            else if (oid.equals(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_D_ParamSet)) name = "E-D";
            else if (oid.equals(RosstandartObjectIdentifiers.id_tc26_gost_28147_param_Z)) name = "Param-Z";
        } catch (RuntimeException ignored) {
            // not a DER OID: the CryptoPro A set
        }
        return GOST28147Engine.getSBox(name);
    }

    private static final class Params {
        final ASN1ObjectIdentifier oid;
        final ECDomainParameters domain;
        final int size;

        Params(ASN1ObjectIdentifier oid, int size) {
            X9ECParameters x9 = ECGOST3410NamedCurves.getByOIDX9(oid);
            this.oid = oid;
            this.domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH(), x9.getSeed());
            this.size = size;
        }
    }

    private static long paramset(byte[] oid, int size) {
        try {
            return put(new Params(ASN1ObjectIdentifier.getInstance(oid), size));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Params params(long handle) {
        Object p = HANDLES.get(handle);
        return p instanceof Params ? (Params) p : null;
    }

    private static byte[] privKeyGen(long rnd, long paramset) {
        Params p = params(paramset);
        if (p == null) return null;
        BigInteger n = p.domain.getN();
        SecureRandom random = random(rnd);
        BigInteger d;
        do {
            d = new BigInteger(n.bitLength(), random);
        } while (d.signum() == 0 || d.compareTo(n) >= 0);
        return littleEndian(d, p.size);
    }

    private static byte[] pubKeyGen(long paramset, byte[] privateKey) {
        Params p = params(paramset);
        return p == null || privateKey == null ? null : pubKey(p, privateKey);
    }

    private static byte[] pubKey(Params p, byte[] privateKey) {
        ECPoint q = p.domain.getG().multiply(fromLittleEndian(privateKey)).normalize();
        byte[] out = new byte[2 * p.size];
        System.arraycopy(littleEndian(q.getAffineXCoord().toBigInteger(), p.size), 0, out, 0, p.size);
        System.arraycopy(littleEndian(q.getAffineYCoord().toBigInteger(), p.size), 0, out, p.size, p.size);
        return out;
    }

    private static ECPoint point(Params p, byte[] publicKey) {
        BigInteger x = fromLittleEndian(Arrays.copyOfRange(publicKey, 0, p.size));
        BigInteger y = fromLittleEndian(Arrays.copyOfRange(publicKey, p.size, 2 * p.size));
        return p.domain.getCurve().validatePoint(x, y);
    }

    private static byte[] sign(long rnd, long paramset, byte[] privateKey, byte[] digest) {
        Params p = params(paramset);
        if (p == null || privateKey == null || digest == null) return null;
        return rawSign(p, privateKey, digest, random(rnd));
    }

    private static byte[] rawSign(Params p, byte[] privateKey, byte[] digest, SecureRandom random) {
        ECGOST3410Signer signer = new ECGOST3410Signer();
        signer.init(true, new ParametersWithRandom(
            new ECPrivateKeyParameters(fromLittleEndian(privateKey), p.domain), random));
        BigInteger[] rs = signer.generateSignature(digest);
        byte[] out = new byte[2 * p.size];
        System.arraycopy(bigEndian(rs[1], p.size), 0, out, 0, p.size);
        System.arraycopy(bigEndian(rs[0], p.size), 0, out, p.size, p.size);
        return out;
    }

    /** The key algorithm of a GOST public key: its parameter set, digest, and the JCA and CMS names. */
    private static final class KeyAlg {
        final ASN1ObjectIdentifier algorithm;
        final ASN1ObjectIdentifier paramset;
        final ASN1ObjectIdentifier signature;
        final ASN1ObjectIdentifier agreement;
        final String jcaName;
        final int size;

        private KeyAlg(ASN1ObjectIdentifier algorithm, ASN1ObjectIdentifier paramset) {
            this.algorithm = algorithm;
            this.paramset = paramset;
            if (algorithm.equals(RosstandartObjectIdentifiers.id_tc26_gost_3410_12_512)) {
                signature = RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_512;
                agreement = CMSAlgorithm.ECDHGOST3410_2012_512;
                jcaName = "ECGOST3410-2012";
                size = 64;
            } else if (algorithm.equals(RosstandartObjectIdentifiers.id_tc26_gost_3410_12_256)) {
                signature = RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_256;
                agreement = CMSAlgorithm.ECDHGOST3410_2012_256;
                jcaName = "ECGOST3410-2012";
                size = 32;
            } else {
                signature = CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001;
                agreement = CMSAlgorithm.ECDHGOST3410_2001;
                jcaName = "ECGOST3410";
                size = 32;
            }
        }

        static KeyAlg of(SubjectPublicKeyInfo info) {
            AlgorithmIdentifier id = info.getAlgorithm();
            return new KeyAlg(id.getAlgorithm(),
                GOST3410PublicKeyAlgParameters.getInstance(id.getParameters()).getPublicKeyParamSet());
        }

        ASN1ObjectIdentifier digestOid() {
            if (jcaName.equals("ECGOST3410")) return CryptoProObjectIdentifiers.gostR3411_94_CryptoProParamSet;
            return size == 64 ? RosstandartObjectIdentifiers.id_tc26_gost_3411_12_512
                : RosstandartObjectIdentifiers.id_tc26_gost_3411_12_256;
        }

        Digest digest() {
            if (signature.equals(RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_512)) {
                return new GOST3411_2012_512Digest();
            }
            if (signature.equals(RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_256)) {
                return new GOST3411_2012_256Digest();
            }
            return new GOST3411Digest(GOST28147Engine.getSBox("D-A"));
        }
    }

    private static ContentSigner signer(KeyAlg alg, Params p, byte[] privateKey) {
        return new ContentSigner() {
            private final ByteArrayOutputStream content = new ByteArrayOutputStream();

            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new AlgorithmIdentifier(alg.signature);
            }

            @Override
            public OutputStream getOutputStream() {
                return content;
            }

            @Override
            public byte[] getSignature() {
                Digest digest = alg.digest();
                byte[] data = content.toByteArray();
                digest.update(data, 0, data.length);
                byte[] hash = new byte[digest.getDigestSize()];
                digest.doFinal(hash, 0);
                return rawSign(p, privateKey, hash, new SecureRandom());
            }
        };
    }

    private static byte[] cmsSign(byte[] certificate, byte[] privateKey, byte[] content, byte[] presetHash) {
        try {
            X509CertificateHolder holder = certificate(certificate);
            KeyAlg alg = KeyAlg.of(holder.getSubjectPublicKeyInfo());
            Params p = new Params(alg.paramset, alg.size);
            DigestCalculatorProvider digests = new BcDigestCalculatorProvider();
            if (presetHash != null) {
                DigestCalculatorProvider real = digests;
                digests = id -> {
                    DigestCalculator calc = real.get(id);
                    return new DigestCalculator() {
                        public AlgorithmIdentifier getAlgorithmIdentifier() {
                            return calc.getAlgorithmIdentifier();
                        }

                        public OutputStream getOutputStream() {
                            return OutputStream.nullOutputStream();
                        }

                        public byte[] getDigest() {
                            return presetHash.clone();
                        }
                    };
                };
            }
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(digests)
                .build(signer(alg, p, privateKey), holder));
            generator.addCertificate(holder);
            return generator.generate(new CMSProcessableByteArray(content), false).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    private static PrivateKey jcaPrivateKey(KeyAlg alg, byte[] privateKey) throws Exception {
        PrivateKeyInfo info = new PrivateKeyInfo(new AlgorithmIdentifier(alg.algorithm,
            new GOST3410PublicKeyAlgParameters(alg.paramset, alg.digestOid())), new DEROctetString(privateKey));
        return KeyFactory.getInstance(alg.jcaName, BC).generatePrivate(new PKCS8EncodedKeySpec(info.getEncoded()));
    }

    private static X509CertificateHolder certificate(byte[] bytes) throws IOException {
        String text = new String(bytes, StandardCharsets.US_ASCII);
        if (text.contains("-----BEGIN")) {
            try (PemReader reader = new PemReader(new java.io.StringReader(text))) {
                return new X509CertificateHolder(reader.readPemObject().getContent());
            }
        }
        return new X509CertificateHolder(bytes);
    }

    private static void readConfig(String config, Map<String, String> oids, Map<String, String> ext) {
        String section = "";
        for (String raw : config.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                section = line.replace("[", "").replace("]", "").trim();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0) continue;
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (section.equals("new_oids")) oids.put(key, value);
            else if (section.equals("req_ext")) ext.put(key, value);
        }
    }

    private static ASN1ObjectIdentifier oid(String name, Map<String, String> oids) {
        if (oids.containsKey(name)) return new ASN1ObjectIdentifier(oids.get(name));
        if (Character.isDigit(name.charAt(0))) return new ASN1ObjectIdentifier(name);
        return BCStyle.INSTANCE.attrNameToOID(name);
    }

    private static X500Name name(String subject, Map<String, String> oids) {
        String s = subject.trim();
        if (!s.contains("=")) return new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, s).build();
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char separator = s.startsWith("/") ? '/' : ',';
        // A backslash escapes the next character, so a value may hold the separator.
        for (int i = separator == '/' ? 1 : 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(s.charAt(i) == '\\' && i + 1 < s.length() ? s.charAt(++i) : s.charAt(i));
            }
        }
        for (String part : parts) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            builder.addRDN(oid(part.substring(0, eq).trim(), oids), new DERUTF8String(part.substring(eq + 1).trim()));
        }
        return builder.build();
    }

    private static void addExtension(ExtensionsGenerator extensions, String name, String value, Map<String, String> oids)
        throws IOException {
        if (name.equals("keyUsage")) {
            int bits = 0;
            for (String usage : value.split(",")) {
                switch (usage.trim()) {
                    case "digitalSignature": bits |= KeyUsage.digitalSignature; break;
                    case "nonRepudiation": bits |= KeyUsage.nonRepudiation; break;
                    case "keyEncipherment": bits |= KeyUsage.keyEncipherment; break;
                    case "dataEncipherment": bits |= KeyUsage.dataEncipherment; break;
                    case "keyAgreement": bits |= KeyUsage.keyAgreement; break;
                    default: break;
                }
            }
            extensions.addExtension(Extension.keyUsage, true, new KeyUsage(bits));
            return;
        }
        ASN1ObjectIdentifier oid = name.equals("subjectKeyIdentifier") ? Extension.subjectKeyIdentifier : oid(name, oids);
        ASN1Encodable encoded;
        if (value.startsWith("DER:")) {
            String hex = value.substring(4).replace(":", "");
            byte[] der = new byte[hex.length() / 2];
            for (int i = 0; i < der.length; i++) der[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            encoded = ASN1Primitive.fromByteArray(der);
        } else {
            encoded = new DERUTF8String(value);
        }
        extensions.addExtension(oid, false, encoded);
    }

    private static byte[] der(ASN1ObjectIdentifier oid) {
        try {
            return oid.getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] littleEndian(BigInteger value, int size) {
        byte[] be = bigEndian(value, size);
        byte[] le = new byte[size];
        for (int i = 0; i < size; i++) le[i] = be[size - 1 - i];
        return le;
    }

    private static byte[] bigEndian(BigInteger value, int size) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[size];
        int n = Math.min(raw.length, size);
        System.arraycopy(raw, raw.length - n, out, size - n, n);
        return out;
    }

    private static BigInteger fromLittleEndian(byte[] le) {
        byte[] be = new byte[le.length];
        for (int i = 0; i < le.length; i++) be[i] = le[le.length - 1 - i];
        return new BigInteger(1, be);
    }
}
