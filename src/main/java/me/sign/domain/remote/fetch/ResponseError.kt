/*
 * Defines a fixed catalogue of error kinds for remote responses. Each kind pairs a hard-coded
 * Russian message with an Android string resource id for the same error. The outer class only
 * scopes the nested Type enum and holds no state. The enum does no lookup or formatting itself: a
 * caller holding a constant either shows detailedError as is or resolves errorString through a
 * Context, which makes the text follow the device locale.
 */
package me.sign.domain.remote.fetch

import androidx.annotation.Keep
import me.sign.R

/**
 * Has no members of its own; it only gives the enum the qualified name ResponseError.Type.
 */
class ResponseError {

    @Keep
    enum class Type(
        val detailedError: String,
        val errorString: Int
    ) {

        /**
         * Declaration order sets each ordinal: QR is 0, SQR is 1 and UNKNOWN_ERROR is 57.
         * Inserting an entry above any constant shifts that constant's ordinal and its position in
         * values().
         */
        QR("QR недействителен или не найден, пересканируйте код", R.string.error_strings_code_QR_CODE_INVALID),
        /**
         * SQR and VERIFY carry identical detailedError text but different resources, so the
         * message alone cannot tell which of the two codes was returned.
         */
        SQR("Неправильно подписан QR код. Обратитесь в техподдержку", R.string.error_strings_code_sqr),
        JSON("Не удалось расшифровать JSON. Обратитесь в техподдержку", R.string.error_strings_code_json),
        USER("Пользователь не активирован. Обратитесь в техподдержку", R.string.error_strings_code_user),
        EXISTS("Пользователь уже активирован на другом телефоне. Попробуйте отвязать QR в личном кабинете.", R.string.error_strings_code_exists),
        VERIFY("Неправильно подписан QR код. Обратитесь в техподдержку", R.string.error_strings_code_verify),
        ENCRYPT("Серверная ошибка OpenSSL. Обратитесь в техподдержку", R.string.error_strings_code_encrypt),
        NOCRT("Сертификат аутентификации не создан, требуется подтверждение личности", R.string.error_strings_code_NO_CERTIFICATE_EXISTS_ERROR),
        /**
         * NOTAPPROVED and APPR share both the same text and the same error_strings_code_appr
         * resource, so on screen the two are indistinguishable.
         */
        NOTAPPROVED("Пользователь еще не одобрен", R.string.error_strings_code_appr),
        DB("Серверная ошибка. Обратитесь в техподдержку", R.string.error_strings_code_db),
        MONEY("Невозможно подписать документ, так как у вас нет платного периода. Обратитесь в техническую поддержку", R.string.error_strings_code_money),
        OLDV("Ваша версия приложения устарела. Перейдите в Google Play для установки актуальной версии", R.string.error_strings_code_oldv),
        FORBIDDEN("Отсутствует доступ к ресурсу", R.string.error_strings_code_forbidden),
        /**
         * RESOURCE_NOT_FOUND and INTERNAL_SERVER_ERROR take their text from general resources (the
         * unidentified-error string and a common internal-server alert) instead of an
         * error_strings_code_ entry, so those strings are not specific to these two codes.
         */
        RESOURCE_NOT_FOUND("Ресурс не найден на сервере.", R.string.error_strings_unidentified_error),
        INTERNAL_SERVER_ERROR("Возникла ошибка на сервере Sign.Me", R.string.common_alert_internal_server_error),
        RID("Такая заявка на выпуск ключа отсутствует. Обратитесь в техподдержку", R.string.error_strings_code_rid),
        MODULE("Не установлен модуль хранения ключей на сервере Обратитесь в техподдержку", R.string.error_strings_code_module),
        HK("Не прислан ключ шифрования. Обратитесь в техподдержку", R.string.error_strings_code_hk),
        REQ("Отсутствуют, или в неправильном формате запрос на сертификат. Обратитесь в техподдержку", R.string.error_strings_code_req),
        SREQ("Неправильно подписан запрос на сертификат. Обратитесь в техподдержку", R.string.error_strings_code_sreq),
        GENERATE("Не удалось выпустить сертификат аутентификации. Обратитесь в техподдержку", R.string.error_strings_code_generate),
        NOTREADY("Сертификат еще не выпущен. Попробуйте позднее или обновите статус", R.string.error_strings_code_notready),
        ESIA("Требуется подтверждение через ГосУслуги", R.string.error_strings_code_esia),
        DELETED("Вы пытаетесь отсканировать QR-код из удаленной заявки. Пожалуйста, обратитесь к вашему менеджеру для получения актуального QR-кода.", R.string.error_strings_code_deleted),
        KEY("Неправильный номер ключа.", R.string.error_strings_code_key),
        HASHES("Запрос на получение ключа шифрования не удался. Одного из (или всех) документов на сервере нет.", R.string.error_strings_code_hashes),
        RAW("Подписание документа не удалось. Не удалось проверить подпись.", R.string.error_strings_code_raw),
        SID("Подписание документа не удалось. Документ не найден на сервере.", R.string.error_strings_code_sid),
        HASH("Подписание документа не удалось. Хеш документа не найден на сервере. Обратитесь в техподдержку", R.string.error_strings_code_hash),
        TIME("На устройстве установлено неверное время. Исправьте настройки времени и повторите подписание.", R.string.error_strings_code_time),
        REJECTED("Запрос был отклонен. Вернитесь в главное меню.", R.string.error_strings_code_rejected),
        NOFILE("Файл с таким ид или hash не найден или удален.", R.string.error_strings_code_nofile),
        P1("Смена пароля не удалась. Старый пароль неправильный.", R.string.error_strings_code_p1),
        P2("Смена пароля не удалась. Новый пароль содержит недопустимые символы или слишком короткий", R.string.error_strings_code_p2),
        KEYS("Смена пароля не удалась. Проблема с выпущенными ключами. Обратитесь в техподдержку", R.string.error_strings_code_keys),
        NONEED("SMS код не нужен.", R.string.error_strings_code_noneed),
        SEND("Ошибка отправки SMS. Обратитесь в техподдержку", R.string.error_strings_code_send),
        PASS("Отсутствует пароль.", R.string.error_strings_code_pass),
        NOSMS("Сначала вышлите SMS код.", R.string.error_strings_code_nosms),
        /**
         * PASSSMS and CODE point at the same error_strings_code_passsms resource, and CSMS repeats
         * their text with its own resource. In the same way, NOSMS and NOCSMS share text, as do
         * SEND and SMS.
         */
        PASSSMS("Неправильный SMS код.", R.string.error_strings_code_passsms),
        CODE("Неправильный SMS код.", R.string.error_strings_code_passsms),
        SMS("Ошибка отправки SMS. Обратитесь в техподдержку", R.string.error_strings_code_sms),
        NOCSMS("Сначала вышлите SMS код.", R.string.error_strings_code_nocsms),
        CSMS("Неправильный SMS код.", R.string.error_strings_code_csms),
        PASSW("Пароль должен содержать хотя-бы 1 букву, 1 цифру, и быть не короче 10 символов", R.string.error_strings_code_passw),
        FID("Расшифровка документа не удалась. Документ не найден на сервере.", R.string.error_strings_code_fid),
        DID("Расшифровка документа не удалась. Запрос не найден на сервере.", R.string.error_strings_code_did),
        KID("Расшифровка документа не удалась. Неправильный номер ключа.", R.string.error_strings_code_kid),
        FC("Расшифровка документа не удалась. Неправильный формат файла.", R.string.error_strings_code_fc),
        BANNED("Пользователь заблокирован. Обратитесь в техподдержку", R.string.error_strings_code_banned),
        CREATED("Пользователь уже активирован. Обратитесь в техподдержку", R.string.error_strings_code_created),
        WAIT("Пользователь не проверен. Обратитесь в техподдержку", R.string.error_strings_code_wait),
        APPRPDF("Заявление на активацию пользователя не создалось. Попробуйте позднее.", R.string.error_strings_code_apprpdf),
        UQR("Пользователь с таким QR не найден", R.string.error_strings_code_uqr),
        ISMOD("Нет модераторских прав привязанных к этому аккаунту", R.string.error_strings_code_ismod),
        CKID("Ключа с таким id не найдено", R.string.error_strings_code_ckid),
        CKEY("У ключа нет цепочки сертификатов.  Обратитесь в техподдержку", R.string.error_strings_code_ckey),
        /**
         * UNKNOWN_ERROR is an ordinary constant placed mid-list. Nothing in this enum maps
         * unrecognised codes to it, so any fallback has to be chosen by whatever converts a server
         * code into a Type.
         */
        UNKNOWN_ERROR("Неопознанная ошибка, попробуйте обновить приложение, если оно уже самое новое", R.string.error_strings_code_undefinedError),
        RRID("Запрос не найден", R.string.error_strings_code_rrid),
        RUSER("Запрос не принадлежит пользователю", R.string.error_strings_code_ruser),
        PLIMIT("Превышено количество попыток входа, введите код из СМС", R.string.error_strings_code_plimit),
        PSMS("неправильный код из СМС", R.string.error_strings_code_psms),
        NO_USER_PHONE("Адресат с таким телефоном не найден", R.string.error_strings_code_no_user_phone),
        NO_USER_EMAIL("Адресат с таким email не найден", R.string.error_strings_code_no_user_email),
        NO_COMPANY_INN("Компания с таким ИНН не найдена", R.string.error_strings_code_no_company_inn),
        SIGNID("H\u0435\u0442 такого ключа подписи", R.string.error_strings_code_signid),
        MK("Нет сертификата обмена", R.string.error_strings_code_mk),
        APPR("Пользователь еще не одобрен", R.string.error_strings_code_appr),
        NONOT("Нет уведомления с таким ID", R.string.error_strings_code_nonot),
        /**
         * Kotlin allows the trailing comma after CANTDEL, so a new constant can be added below it
         * without editing this line. Adding at the end leaves every existing ordinal unchanged.
         */
        CANTDEL("Нельзя удалить это уведомление", R.string.error_strings_code_cantdel),
    }
}
