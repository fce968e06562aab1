package me.sign.core.storage

import androidx.annotation.Keep

@Keep
enum class Keys {
    QR_CODE_VALUE,
    CURRENT_PHONE,
    CURRENT_USER,
    PUSH_NOTIFICATIONS_TOKEN,
    DIALOG_BASE_URL,
    PIN_CODE,
    BUFFER_PRIVATE,
    BUFFER_PUBLIC,
    INITIAL_VECTOR,
    RANDOM_INIT_BYTES,
    QR_BITMAP_BYTES,
    LAST_CRT_CHAIN_CHECK_TIMESTAMP,
    CURRENT_TERMS_LIST,
    CURRENT_TERM,
    CHECKSUM,
    VERSION_CODE,
    BEGIN_SECURE_CONNECTION_REQUEST_ID,
    APP_WAS_UPDATED,
    IN_APP_REVIEW_COUNT,
    CAMERA_PERMISSION_REQUESTS_COUNT,
    CONTACTS_PERMISSION_REQUESTS_COUNT,
    VIEWED_APP_NOTIFICATIONS_DATABASE,

    /**
     * Есть непросмотренные уведомления
     */
    HAS_NEW_APP_NOTIFICATIONS,
    FILE_STORAGE,

    /**
     * Последний адрес в менеджере файлов
     */
    FILE_STORAGE_LAST_PATH,

    /**
     * Требуется запросить разрешение на чтение/запись во внешнее хранилище
     */
    NEED_REQUEST_STORAGE,

    /**
     * Можно ли показывать страницу "Настройки" при первой авторизации
     */
    SHOW_SETTINGS_FIRST_TIME
}
