/*
 * Calls notifyChildrenChanged("root") on every emission of the queue repository's flow.
 */
package jalleno

import fr.torrolix.midezo.clone.iaudio.core.car.CarService

private suspend fun CarService.collectRoots() {
    queueRepository.flow.a.collect {
        notifyChildrenChanged("root")
    }
}
