package app.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Runs one of the suspend steps written as classes (DrawLayoutAction, the Show*Snackbar steps) in
 * the caller's coroutine and returns what the step returns.
 */
@Suppress("UNCHECKED_CAST")
suspend fun runStep(step: Function2<CoroutineScope?, *, Any?>): Any? = (step as suspend (CoroutineScope?) -> Any?).invoke(null)
