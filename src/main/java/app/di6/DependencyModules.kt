package app.di6

import app.moderator.ModeratorQrScanPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

object DependencyModules {

    val module: Module = module {
        // factory builds a new presenter on every lookup. All four arguments are resolved from
        // this Koin graph.
        factory {
            ModeratorQrScanPresenter(
                mc = get(),
                localInfoDataSource = get(),
                permissionsAccess = get(),
                moderatorQrEventUseCase =  get()
            )
        }
    }
}
