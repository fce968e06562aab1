package app.di6

import app.moderator.ModeratorQrScanPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

object DependencyModules {

    val module: Module = module {
        // factory builds a new presenter on every lookup. The screen comes as its parameter and the
        // repository from this Koin graph.
        factory { params ->
            ModeratorQrScanPresenter(
                view = params.get(),
                moderatorRepository = get()
            )
        }
    }
}
