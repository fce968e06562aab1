/*
 * Lists keys whose certificate check failed, in a RETRY section and in a combined ERROR/FATAL
 * section. refreshKeyLists asks the presenter for each failure type, refills the two adapters and
 * hides any empty section. It closes the screen when both sections are empty. The retry button
 * asks the presenter to re-queue the keys and then refreshes straight away, reading the lists
 * synchronously.
 */
package me.sign.zalnoren

import adapter.KeysAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import databinding.BrokenReleasedKeysBinding
import me.BrokenReleasedKeysPresenter
import me.sign.base.presenter.BasePresenterActivity
import me.sign.crtchaincheck.checker.CertificateCheckFailureType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import util.configure

class BrokenReleasedKeysActivity : BasePresenterActivity<BrokenReleasedKeysBinding, BrokenReleasedKeysPresenter>() {

    companion object {

        /**
         * The intent carries no extras; the screen takes all its data from the presenter.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, BrokenReleasedKeysActivity::class.java)
        }
    }

    override val binding by lazy(LazyThreadSafetyMode.NONE) {
        BrokenReleasedKeysBinding.inflate(layoutInflater)
    }
    override val presenter: BrokenReleasedKeysPresenter by inject { parametersOf(this) }

    /**
     * Each section has its own adapter, so each list is replaced independently on refresh.
     */
    private val retryKeysAdapter: KeysAdapter = KeysAdapter()
    private val errorKeysAdapter: KeysAdapter = KeysAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        with(binding) {
            btnBack.setOnClickListener { finish() }
            svSearchFile.configure()
            // повторно ставим ключи в проверку и обновляем списки
            btnRetryKeysStart.setOnClickListener {
                presenter.startKeysRetry()
                // The lists are re-read right after startKeysRetry, so they show whatever the
                // presenter reports at that moment.
                refreshKeyLists()
            }

            rvRetryKeysList.adapter = retryKeysAdapter
            rvErrorKeysList.adapter = errorKeysAdapter
        }
        // This initial fill may finish the activity at once if no key has a failure.
        refreshKeyLists()
    }

    /**
     * Получаем списки RETRY и ERROR ключей, помещаем в
     * отдельные адаптеры для покзать пользователю
     * исключения.
     */
    fun refreshKeyLists() {
        val retryKeys = presenter.keysWithFailure(CertificateCheckFailureType.RETRY)
        with(retryKeysAdapter) {
            // Clearing before addAll replaces the contents rather than appending, and refresh()
            // then applies the change.
            items.clear()
            items.addAll(retryKeys)
            refresh()
        }
        with(binding) {
            // The title, subtitle, list and retry button all follow whether the RETRY list is
            // empty.
            rvRetryKeysList.isVisible = retryKeys.isNotEmpty()
            tvRetryKeysTitle.isVisible = retryKeys.isNotEmpty()
            tvRetryKeysSubtitle.isVisible = retryKeys.isNotEmpty()

            btnRetryKeysStart.isVisible = retryKeys.isNotEmpty()

            // Показываем объединённый список ключей с ошибками ERROR и FATAL
            val errorKeys = presenter.keysWithFailure(CertificateCheckFailureType.ERROR) +
                    presenter.keysWithFailure(CertificateCheckFailureType.FATAL)
            with(errorKeysAdapter) {
                items.clear()
                items.addAll(errorKeys)
                refresh()
            }

            tvErrorKeysTitle.isVisible = errorKeys.isNotEmpty()
            tvErrorKeysSubtitle.isVisible = errorKeys.isNotEmpty()
            rvErrorKeysList.isVisible = errorKeys.isNotEmpty()

            // Если никаких ключей нет, т.е. всё в порядке, закрываем экран - его задача больше не нужна.
            if (retryKeys.isEmpty() && errorKeys.isEmpty()) {
                showToast(
                    "Нет выпущенных ключей" + "\n" +
                            "Нет заявок на выпуск ключа"
                )
                finish()
            }
        }
    }
}
