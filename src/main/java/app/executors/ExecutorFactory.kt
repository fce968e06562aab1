/*
 * D returns a K_2 that wraps an Executor, which it gets by casting what container.b returns for a
 * q_2 built from one Z3 class and Executor::class.java. The Z3 class depends on variant. The
 * companion holds one factory for each of the variants 0 to 3.
 */
package app.executors

import A.d_2
import a4.e_2
import a4.q_2
import java.util.concurrent.Executor
import z7.K_2

class ExecutorFactory(val variant: Int) : e_2 {

    override fun D(container: d_2): Any {
        // Variant 0 uses Z3.a_2, 1 uses Z3.c_2 and 2 uses Z3.b_2. Any other value, such as 3 or
        // -1, uses Z3.d_2.
        return when(variant) {
            0 -> {
                val executor = container.b(q_2(Z3.a_2::class.java,
                    Executor::class.java)
                ) as Executor
                K_2(executor)
            }
            1 -> {
                val executor = container.b(q_2(Z3.c_2::class.java,
                    Executor::class.java)
                ) as Executor
                K_2(executor)
            }
            2 -> {
                val executor = container.b(q_2(Z3.b_2::class.java,
                    Executor::class.java)
                ) as Executor
                K_2(executor)
            }
            else -> {
                val executor = container.b(q_2(Z3.d_2::class.java,
                    Executor::class.java)
                ) as Executor
                K_2(executor)
            }
        }
    }

    companion object {

        val backgroundFactory = ExecutorFactory(0)
        val lightweightFactory = ExecutorFactory(1)
        val blockingFactory = ExecutorFactory(2)
        val uiFactory = ExecutorFactory(3)
    }
}
