/*
 * Turns numeric certificate-chain check codes into CrtChainCheckFailedException values that carry
 * the code, a Russian user-facing message and a failure type of ERROR, FATAL, RETRY or WARNING.
 * fromCode is the entry point and uses newError and newFatal for the two most common types. It
 * builds RETRY and WARNING failures directly. Callers should branch on the type or code, since
 * several codes reuse the same message text under different types.
 */
package app.certificate2;

import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType;
import me.sign.ui.crtchaincheck.checker.CrtChainCheckFailedException;

public abstract class CrtChainErrors {
    /**
     * fromCode uses this ERROR-typed failure for 1012, 1014, 1015, 1016, 1019 and 1021.
     */
    public static CrtChainCheckFailedException newError(int i, String str) {
        return new CrtChainCheckFailedException(i, str, CertificateCheckFailureType.ERROR);
    }

    /**
     * fromCode uses this FATAL-typed failure for 1001 to 1010, for 1024, for -1 and for every code
     * the switch does not list.
     */
    public static CrtChainCheckFailedException newFatal(int i, String str) {
        return new CrtChainCheckFailedException(i, str, CertificateCheckFailureType.FATAL);
    }

    /**
     * Returns the failure without throwing it, so the caller decides whether to throw it. The code
     * is copied into the exception unchanged, including -1 and unknown codes.
     */
    public static CrtChainCheckFailedException fromCode(int i) {
        CrtChainCheckFailedException newFatal;
        // -1 is checked before the switch, but it gets the same FATAL type and "unknown error"
        // message as the default branch; only the stored code differs.
        if (i != -1) {
            switch (i) {
                case 1001:
                    newFatal = newFatal(i, "Невозможно проверить списки отзыва удостоверяющего центра");
                    break;
                case 1002:
                    newFatal = newFatal(i, "Сертификат удостоверяющего центра не прошел проверку");
                    break;
                case 1003:
                    newFatal = newFatal(i, "Истек срок действия сертификата удостоверяющего центра");
                    break;
                case 1004:
                    newFatal = newFatal(i, "Истек срок действия обмена сертификата сервера");
                    break;
                case 1005:
                    // 1005 and 1018 share this revocation-list text, but 1005 is FATAL and 1018 is
                    // RETRY. For example, fromCode(1018) yields a retryable failure while
                    // fromCode(1005) does not.
                    newFatal = newFatal(i, "Недоступен список отозванных сертификатов");
                    break;
                case 1006:
                    newFatal = newFatal(i, "Невозможно проверить список отозванных сертификатов");
                    break;
                case 1007:
                    newFatal = newFatal(i, "Истек срок действия списка отозванных сертификатов");
                    break;
                case 1008:
                    newFatal = newFatal(i, "Сертификат обмена отозван");
                    break;
                case 1009:
                    newFatal = newFatal(i, "Некорректный формат сертификата обмена");
                    break;
                case 1010:
                    // 1009 and 1010 carry identical FATAL text, so only the code tells them apart.
                    newFatal = newFatal(i, "Некорректный формат сертификата обмена");
                    break;
                case 1011:
                    // RETRY is built through the constructor because neither helper produces that
                    // type.
                    newFatal = new CrtChainCheckFailedException(i, "Невозможно получить список сертификатов", CertificateCheckFailureType.RETRY);
                    break;
                case 1012:
                    newFatal = newError(i, "Некорректный сертификат ключа электронной подписи");
                    break;
                case 1013:
                    newFatal = new CrtChainCheckFailedException(i, "Невозможно проверить сертификат электронной подписи", CertificateCheckFailureType.RETRY);
                    break;
                case 1014:
                    newFatal = newError(i, "Некорректный сертификат удостоверяющего центра");
                    break;
                case 1015:
                    newFatal = newError(i, "Истек срок действия сертификата");
                    break;
                case 1016:
                    newFatal = newError(i, "Сертификат отозван удостоверяющим центром");
                    break;
                case 1017:
                    newFatal = new CrtChainCheckFailedException(i, "Истек срок действия сертификата, выпускаем новый взамен старого", CertificateCheckFailureType.RETRY);
                    break;
                case 1018:
                    newFatal = new CrtChainCheckFailedException(i, "Недоступен список отозванных сертификатов", CertificateCheckFailureType.RETRY);
                    break;
                case 1019:
                    newFatal = newError(i, "Некорректный список отозванных сертификатов");
                    break;
                case 1020:
                    // Same text as 1007, but RETRY instead of FATAL.
                    newFatal = new CrtChainCheckFailedException(i, "Истек срок действия списка отозванных сертификатов", CertificateCheckFailureType.RETRY);
                    break;
                case 1021:
                    newFatal = newError(i, "Сертификат электронной подписи отозван");
                    break;
                case 1022:
                    // 1022 and 1023 are the only WARNING codes; both concern the authentication
                    // certificate nearing expiry or having expired.
                    newFatal = new CrtChainCheckFailedException(i, "Сертификат аутентификации истекает менее чем через месяц", CertificateCheckFailureType.WARNING);
                    break;
                case 1023:
                    newFatal = new CrtChainCheckFailedException(i, "Сертификат аутентификации истек. Переустановите приложение", CertificateCheckFailureType.WARNING);
                    break;
                case 1024:
                    newFatal = newFatal(i, "Нарушена целостность цепочки сертификатов");
                    break;
                default:
                    newFatal = newFatal(i, "Неизвестная ошибка");
                    break;
            }
        } else {
            newFatal = newFatal(i, "Неизвестная ошибка");
        }
        return newFatal;
    }
}
