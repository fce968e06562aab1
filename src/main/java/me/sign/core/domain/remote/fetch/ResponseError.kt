/*
 * Turns a failed Retrofit response into a server error code, then maps that code to a fixed
 * message text and an Android string resource. getErrorResponse reads the error body as JSON with
 * Gson into a ResponseError. It falls back to an UNKNOWN_ERROR instance whenever the body is
 * missing, can't be parsed or has no "error" value. Callers then read errorType, stringRes or
 * toString. Each of these upper-cases the stored code with Locale.ROOT, looks it up by enum
 * constant name and falls back to UNKNOWN_ERROR when no constant matches. Supporting a new server
 * code means adding a constant whose name equals the upper-cased code.
 */
package me.sign.core.domain.remote.fetch

import androidx.annotation.Keep
import com.google.gson.Gson
import com.squareup.moshi.Json
import me.sign.R
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

@Keep
class ResponseError(
    @field:Json(name = "error") val error: String
) {
    // Server error codes, matched case-insensitively against the "error" field
    @Keep
    enum class Type(val detailedError: String, val errorString: Int) {
        QR(
            "QR недействителен или не найден, пересканируйте код",
            R.string.error_qr
        ),
        SQR(
            "Неправильно подписан QR код. Обратитесь в техподдержку",
            R.string.error_s_qr
        ),
        JSON(
            "Не удалось расшифровать JSON. Обратитесь в техподдержку",
            R.string.error_json
        ),
        USER(
            "Пользователь не активирован. Обратитесь в техподдержку",
            R.string.error_user
        ),
        EXISTS(
            "Пользователь уже активирован на другом телефоне. Попробуйте отвязать QR в личном кабинете.",
            R.string.error_exists
        ),
        VERIFY(
            "Неправильно подписан QR код. Обратитесь в техподдержку",
            R.string.error_verify
        ),
        ENCRYPT(
            "Серверная ошибка OpenSSL. Обратитесь в техподдержку",
            R.string.error_encrypt
        ),
        NOCRT(
            "Сертификат аутентификации не создан, требуется подтверждение личности",
            R.string.error_nocrt
        ),
        NOTAPPROVED(
            "Пользователь еще не одобрен",
            R.string.error_notapproved
        ),
        DB(
            "Серверная ошибка. Обратитесь в техподдержку",
            R.string.error_db
        ),
        MONEY(
            "Невозможно подписать документ, так как у вас нет платного периода. Обратитесь в техническую поддержку",
            R.string.error_money
        ),
        OLDV(
            "Ваша версия приложения устарела. Перейдите в Google Play для установки актуальной версии",
            R.string.error_oldv
        ),
        FORBIDDEN(
            "Отсутствует доступ к ресурсу",
            R.string.not_allowed
        ),
        RESOURCE_NOT_FOUND(
            "Ресурс не найден на сервере.",
            R.string.error_resource_not_found
        ),
        INTERNAL_SERVER_ERROR(
            "Возникла ошибка на сервере Acme",
            R.string.error_internal_server_error
        ),
        RID(
            "Такая заявка на выпуск ключа отсутствует. Обратитесь в техподдержку",
            R.string.error_rid
        ),
        MODULE(
            "Не установлен модуль хранения ключей на сервере Обратитесь в техподдержку",
            R.string.error_module
        ),
        HK(
            "Не прислан ключ шифрования. Обратитесь в техподдержку",
            R.string.error_hk
        ),
        REQ(
            "Отсутствует или в неправильном формате запрос на сертификат. Обратитесь в техподдержку",
            R.string.error_req
        ),
        SREQ(
            "Неправильно подписан запрос на сертификат. Обратитесь в техподдержку",
            R.string.error_sreq
        ),
        GENERATE(
            "Не удалось выпустить сертификат аутентификации. Обратитесь в техподдержку",
            R.string.error_generate
        ),
        NOTREADY(
            "Сертификат еще не выпущен. Попробуйте позднее или обновите статус",
            R.string.error_notready
        ),
        ESIA(
            "Требуется подтверждение через ГосУслуги",
            R.string.error_esia
        ),
        DELETED(
            "Вы пытаетесь отсканировать QR-код из удаленной заявки. Пожалуйста, обратитесь к вашему менеджеру для получения актуального QR-кода.",
            R.string.error_deleted
        ),
        KEY(
            "Неправильный номер ключа.",
            R.string.error_key
        ),
        HASHES(
            "Запрос на получение ключа шифрования не удался. Одного из (или всех) документов на сервере нет.",
            R.string.error_hashes
        ),
        RAW(
            "Подписание документа не удалось. Не удалось проверить подпись.",
            R.string.error_raw
        ),
        SID(
            "Подписание документа не удалось. Документ не найден на сервере.",
            R.string.error_sid
        ),
        HASH(
            "Подписание документа не удалось. Хеш документа не найден на сервере. Обратитесь в техподдержку",
            R.string.error_hash
        ),
        TIME(
            "На устройстве установлено неверное время. Исправьте настройки времени и повторите подписание.",
            R.string.error_time
        ),
        REJECTED(
            "Запрос был отклонен. Вернитесь в главное меню.",
            R.string.error_rejected
        ),
        NOFILE(
            "Файл с таким ид или hash не найден или удален.",
            R.string.error_file
        ),
        P1(
            "Смена пароля не удалась. Старый пароль неправильный.",
            R.string.error_p1
        ),
        P2(
            "Смена пароля не удалась. Новый пароль содержит недопустимые символы или слишком короткий",
            R.string.error_p2
        ),
        KEYS(
            "Смена пароля не удалась. Проблема с выпущенными ключами. Обратитесь в техподдержку",
            R.string.error_keys
        ),
        NONEED(
            "SMS код не нужен.",
            R.string.error_noneed
        ),
        SEND(
            "Ошибка отправки SMS. Обратитесь в техподдержку",
            R.string.error_send
        ),
        PASS(
            "Отсутствует пароль.",
            R.string.error_pass
        ),
        NOSMS(
            "Сначала вышлите SMS код.",
            R.string.error_nosms
        ),
        PASSSMS(
            "Неправильный SMS код.",
            R.string.error_passsms
        ),
        /**
         * Shares both its text and its resource id with PASSSMS, so the two codes show the same
         * message.
         */
        CODE(
            "Неправильный SMS код.",
            R.string.error_passsms
        ),
        SMS(
            "Ошибка отправки SMS. Обратитесь в техподдержку",
            R.string.error_sms
        ),
        NOCSMS(
            "Сначала вышлите SMS код.",
            R.string.error_nocsms
        ),
        CSMS(
            "Неправильный SMS код.",
            R.string.error_csms
        ),
        PASSW(
            "Пароль должен содержать хотя-бы 1 букву, 1 цифру, и быть не короче 10 символов",
            R.string.error_pass_w
        ),
        FID(
            "Расшифровка документа не удалась. Документ не найден на сервере.",
            R.string.error_fid
        ),
        DID(
            "Расшифровка документа не удалась. Запрос не найден на сервере.",
            R.string.error_did
        ),
        KID(
            "Расшифровка документа не удалась. Неправильный номер ключа.",
            R.string.error_kid
        ),
        FC(
            "Расшифровка документа не удалась. Неправильный формат файла.",
            R.string.error_fc
        ),
        BANNED(
            "Пользователь заблокирован. Обратитесь в техподдержку",
            R.string.error_banned
        ),
        CREATED(
            "Пользователь уже активирован. Обратитесь в техподдержку",
            R.string.error_created
        ),
        WAIT(
            "Пользователь не проверен. Обратитесь в техподдержку",
            R.string.error_wait
        ),
        APPRPDF(
            "Заявление на активацию пользователя не создалось. Попробуйте позднее.",
            R.string.error_apprpdf
        ),
        UQR(
            "Пользователь с таким QR не найден",
            R.string.error_uqr
        ),
        ISMOD(
            "Нет модераторских прав привязанных к этому аккаунту",
            R.string.error_ismod
        ),
        CKID(
            "Ключа с таким id не найдено",
            R.string.error_ckid
        ),
        CKEY(
            "У ключа нет цепочки сертификатов.  Обратитесь в техподдержку",
            R.string.error_ckey
        ),
        /**
         * This is the target of every failed lookup and every failed parse. unknown() also stores
         * this constant's name as the code, so it must keep exactly this name.
         */
        UNKNOWN_ERROR(
            "Неопознанная ошибка, попробуйте обновить приложение, если оно уже самое новое",
            R.string.error_unknown
        ),
        RRID(
            "Запрос не найден",
            R.string.error_rrid
        ),
        RUSER(
            "Запрос не принадлежит пользователю",
            R.string.error_ruser
        ),
        PLIMIT(
            "Превышено количество попыток входа, введите код из СМС",
            R.string.error_plimit
        ),
        PSMS(
            "неправильный код из СМС",
            R.string.error_psms
        ),
        NO_USER_PHONE(
            "Адресат с таким телефоном не найден",
            R.string.no_user_by_phone
        ),
        NO_USER_EMAIL(
            "Адресат с таким email не найден",
            R.string.no_user_by_email
        ),
        NO_COMPANY_INN(
            "Компания с таким ИНН не найдена",
            R.string.no_company_by_inn
        ),
        SIGNID ("Hет такого ключа подписи", R.string.no_signid),
        MK ("Нет сертификата обмена", R.string.no_mk),
        /**
         * Reuses the resource of NOTAPPROVED, so both codes display the same localized string.
         */
        APPR ("Пользователь еще не одобрен", R.string.error_notapproved),
        NONOT ("Нет уведомления с таким ID", R.string.no_not),
        CANTDEL("Нельзя удалить это уведомление", R.string.cant_del_mesasage),
        CUSTOM("Ошибка сервера", R.string.error_custom),
        CHECK_BALANCE("Недостаточно средств на балансе", R.string.error_check_balance),
        AUTH_WAITING_STATE("Ожидается выпуск сертификата аутентификации", R.string.error_auth_waiting_state),
        RESPONSE_EVENT_SHOW_PROGRESS("Запрос обрабатывается", R.string.response_event_show_progress),
        RESPONSE_EVENT_NOTHING_TO_SIGN("Нет документов для подписания", R.string.response_event_nothing_to_sign),
        RESPONSE_EVENT_ESIA("Требуется подтверждение через ЕСИА", R.string.response_event_esia),
        RESPONSE_EVENT_CHECK_CRT_UPGRADE("Требуется обновление сертификата аутентификации", R.string.response_event_check_crt_upgrade),
        RESPONSE_EVENT_ALL_KEYS_DELETED("Все ключи удалены", R.string.response_event_all_keys_deleted),
        paymentMtikNeeded("Требуется оплата", R.string.error_payment_mtik_needed),
        errorUserDeleted("Пользователь удален", R.string.error_user_deleted),
        errorSameUserAlreadyExists("Такой пользователь уже существует", R.string.error_same_user_already_exists),
        errorDuplicateKeyId("Ключ с таким идентификатором уже существует", R.string.error_duplicate_key_id),
        errorDeclined("Заявка отклонена", R.string.error_declined),
        errorAlreadyApproved("Заявка уже одобрена", R.string.error_already_approved),
        auth_has_other_requests("У пользователя есть другие заявки на сертификат аутентификации", R.string.error_auth_has_other_requests),
        authRequestsMax("Превышено количество заявок на сертификат аутентификации", R.string.error_auth_requests_max);
    }

    fun errorType(): Type = try {
        Type.valueOf(error.uppercase(Locale.ROOT))
    } catch (e: IllegalArgumentException) {
        Type.UNKNOWN_ERROR
    }

    /**
     * Returns the code exactly as received, unlike toString, which returns the mapped message
     * text. Use it when the original code has to be logged or compared.
     */
    val rawError: String
        get() = error

    /**
     * Uses the same lookup as errorType, but a miss is logged through Timber before
     * UNKNOWN_ERROR's resource id is returned. Each read of the property repeats both the lookup
     * and the log.
     */
    val stringRes: Int
        get() = try {
            Type.valueOf(error.uppercase(Locale.ROOT)).errorString
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            Type.UNKNOWN_ERROR.errorString
        }

    /**
     * Overridden so that string templates and logging of a ResponseError show the stored message
     * text for the code rather than the code itself. A miss is logged and gives UNKNOWN_ERROR's
     * text.
     */
    override fun toString(): String = try {
        Type.valueOf(error.uppercase(Locale.ROOT)).detailedError
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        Type.UNKNOWN_ERROR.detailedError
    }

    companion object {
        private const val TECH_SUPPORT_STRING = " Обратитесь в техподдержку"

        @JvmStatic
        fun fromResponse(response: Response<*>): ResponseError {
            return getErrorResponse(response)
        }

        /**
         * Builds an error whose code is the constant name "UNKNOWN_ERROR". As a result, errorType,
         * stringRes and toString all resolve it back to UNKNOWN_ERROR without reaching their catch
         * branches.
         */
        @JvmStatic
        fun unknown(): ResponseError = ResponseError(Type.UNKNOWN_ERROR.name)
    }
}

/**
 * Expects an error body holding JSON such as {"error":"qr"}. The body stream is consumed here, and
 * an OkHttp body can be read only once, so call this at most once per response.
 */
fun getErrorResponse(response: Response<*>): ResponseError = try {
    // Retrofit gives a null errorBody for a successful response, so !! throws there and the catch
    // returns unknown(). Gson fills fields by reflection and ignores Kotlin nullability, so a body
    // without "error" leaves the non-null-typed field null. The cast to String? lets that null
    // check compile and replaces such a result with unknown().
    Gson().fromJson(response.errorBody()!!.string(), ResponseError::class.java)
        .takeIf { (it.error as String?) != null } ?: ResponseError.unknown()
} catch (e: Exception) {
    // Read and parse failures, such as a body that isn't JSON, are logged and turned into
    // unknown(), so they don't reach the caller as exceptions.
    Timber.e(e)
    ResponseError.unknown()
}
