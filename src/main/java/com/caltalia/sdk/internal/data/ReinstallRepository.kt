/*
 * Classifies this install as a first install or a reinstall and keeps that verdict in
 * InstallRecordStorage, or defers to an answer supplied by the host. start() pins an installation
 * and lazily launches a coroutine that runs checkInstall. That coroutine compares a device-derived
 * marker with the one in markerSource, settles a PENDING record and writes the marker on first
 * installs. The await methods block on resolved and then on decided, both bounded by timeoutMs.
 * Host mode bumps checkGeneration so that a stale check stops writing. onRegistered and
 * reinstallFlag make sure a reinstall is reported only once, in memory and in storage.
 */
package com.caltalia.sdk.internal.data

import com.caltalia.sdk.CaltaliaLog
import com.caltalia.sdk.storage.InstallRecord
import com.caltalia.sdk.storage.InstallRecordStorage
import com.caltalia.sdk.storage.InstallState
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Decides whether this install is a reinstall, so it can be reported.
 *
 * The durable record classifies the install and stores an optional legacy id.
 * A host-supplied answer overrides the local check.
 */
class ReinstallRepository internal constructor(
    private val storage: InstallRecordStorage,
    private val markerSource: InstallMarkerSource,
    private val deviceMarker: () -> ByteArray,
    private val scope: CoroutineScope,
    private val onDecided: () -> Unit = { },
    private val dropRestoredPerson: () -> Unit = { },
    private val timeoutMs: Long = TIMEOUT_MS,
    private val isReportSuppressed: () -> Boolean = { false }
) {

    // Guards record, restoredPersonOpen, check and every compound update. JVM monitors are
    // reentrant, so load and update may take it again while it is already held.
    private val lock = Any()
    // Completed by start or useHostValue and never reset, so awaiting before either of them waits
    // until the timeout runs out.
    private val resolved = CompletableDeferred<Unit>()

    /**
     * Completes when the current local check has decided or ended; also
     * completed when the host takes over.
     */
    @Volatile
    private var decided: CompletableDeferred<Unit> = CompletableDeferred<Unit>()

    // While non-null, start reuses this job rather than launching another. Only prepareForHostIds
    // clears it.
    private var check: Job? = null

    // Cached snapshot that only ever holds a record of the selected installation; null makes load
    // read storage again.
    @Volatile
    private var record: InstallRecord? = null

    // Read only while hostDecides is true; null means the host gave no answer.
    @Volatile
    private var hostValue: Boolean? = null

    // When true, isReinstall returns hostValue and isCurrentCheck fails, so a running check stops
    // before any further write.
    @Volatile
    private var hostDecides: Boolean = false

    // Never reset: once set, legacyDeviceId returns null for the rest of the process, even if
    // saving that to storage failed.
    @Volatile
    private var legacyDeviceIdDroppedInProcess: Boolean = false

    // Cleared by selectInstallation whenever the installation id changes.
    @Volatile
    private var reinstallReportedInProcess: Boolean = false

    // Null matches any record in belongsToInstallation.
    @Volatile
    private var installationId: String? = null

    // Fallback used only when no record is loaded, or in host mode when the record holds no id.
    @Volatile
    private var unsavedLegacyDeviceId: String? = null

    // Incremented for each launched check and on host takeover; a check compares its captured
    // value against this to detect that it is stale.
    @Volatile
    private var checkGeneration: Long = 0L

    /** Guarded by [lock]. */
    private var restoredPersonOpen: Boolean = false

    /** Keeps the verdict closed until a completed or failed read. */
    @Volatile
    private var holdRegistrationForRead: Boolean = false

    /**
     * Returns once the answer is valid and, when needed, the read has
     * finished.
     */
    private suspend fun awaitVerdict() {
        // Awaited first so that the hostDecides read below reflects whichever of start or
        // useHostValue ran.
        resolved.await()
        // A host answer needs no local read.
        if (hostDecides) return
        decided.await()
    }

    /** Runs [block] within the timeout; a timeout becomes a failure. */
    private suspend fun <T> bounded(block: suspend () -> T): Result<T> =
        withTimeoutOrNull(timeoutMs) {
            try {
                Result.success(block())
            } catch (e: CancellationException) {
                // Rethrowing lets withTimeoutOrNull turn its own timeout into null and lets
                // outside cancellation propagate. With timeoutMs 5000, a read taking 6000 ms
                // becomes a TimeoutException failure.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } ?: Result.failure(TimeoutException("no answer in $timeoutMs ms"))

    // Reads and clears the flag in one locked step, so only the first caller goes on to either
    // keep or drop the restored person.
    private fun closeRestoredPerson(): Boolean = synchronized(lock) {
        val wasOpen = restoredPersonOpen
        restoredPersonOpen = false
        wasOpen
    }

    /** Marks the restored person as kept. */
    private fun keepRestoredPerson() {
        // Only the caller that closed the person persists it; a failed save is logged, not thrown.
        if (closeRestoredPerson()) {
            runCatching {
                update { it.personSettled() }
            }.getOrElse { error ->
                CaltaliaLog.logE("Restored person not saved as kept: ${error.message}")
            }
        }
    }

    /** Returns the selected installation's snapshot. */
    private fun load(): InstallRecord? = synchronized(lock) {
        // Reuses the cache when it matches; otherwise reads storage, and a failed read caches and
        // returns null.
        record?.takeIf(::belongsToInstallation)?.let { return@synchronized it }
        runCatching { storage.read() }
            .getOrNull()
            ?.takeIf(::belongsToInstallation)
            .also { record = it }
    }

    // Stale once the host has taken over or a newer check has been launched.
    private fun isCurrentCheck(generation: Long): Boolean = !hostDecides && generation == checkGeneration

    /**
     * Reads the marker and writes the local verdict. A failed write must not
     * hide a marker found in a detected same-device reinstall.
     */
    internal suspend fun checkInstall(generation: Long, verdict: CompletableDeferred<Unit>) {
        if (!isCurrentCheck(generation)) return
        // With no record there is nothing to classify; the launching coroutine's finally still
        // completes the verdict.
        val current = load() ?: return
        // The verdict is released at once unless the record is PENDING and registration is being
        // held, so waiters block only when they need this classification.
        if (current.state != InstallState.PENDING || !holdRegistrationForRead) {
            verdict.complete(Unit)
        }

        val marker = deviceMarker()
        // A failed or timed-out read keeps the restored person and leaves the record unchanged.
        val storedMarker = bounded { markerSource.read() }.getOrElse { error ->
            CaltaliaLog.logE("Install marker not read: ${error.message}")
            synchronized(lock) { if (isCurrentCheck(generation)) keepRestoredPerson() }
            return
        }
        // Compared by content; a missing stored marker means a first install.
        val isReinstall = storedMarker != null && storedMarker.contentEquals(marker)
        if (!isCurrentCheck(generation)) return

        // Records that are already classified skip straight to the marker write.
        if (current.state == InstallState.PENDING) {
            val state = if (isReinstall) InstallState.REINSTALL else InstallState.FIRST_INSTALL
            synchronized(lock) {
                if (!isCurrentCheck(generation)) return
                // Drop the restored person before settling a reinstall.
                if (closeRestoredPerson() && isReinstall) dropRestoredPerson()
                try {
                    update {
                        it.copy(
                            state = state,
                            legacyDeviceId = if (isReinstall) null else it.legacyDeviceId
                        ).personSettled()
                    }
                } finally {
                    // Runs even when update throws, so the cache never hands out the legacy id
                    // after a reinstall. The exception itself is then logged by the launching
                    // coroutine.
                    if (isReinstall) record = record?.copy(legacyDeviceId = null)
                }
            }
            synchronized(lock) {
                // Checked under the lock so that a host takeover cannot slip in between the check
                // and onDecided.
                if (isCurrentCheck(generation) && !isReportSuppressed()) {
                    onDecided()
                }
            }
            verdict.complete(Unit)
            CaltaliaLog.log("Install classified: $state")
        }

        // A stored marker already represents this device; only first installs write it.
        if (isReinstall || !isCurrentCheck(generation)) return

        // A failed write is only logged; the classification already saved stands.
        val markerWritten = bounded { markerSource.write(marker) }
        markerWritten.exceptionOrNull()?.let { error ->
            CaltaliaLog.logE("Install marker not written: ${error.message}")
        }
    }

    private fun belongsToInstallation(record: InstallRecord): Boolean =
        installationId == null || record.installationId == installationId

    private fun selectInstallation(id: String?) {
        // A different installation may report its own reinstall, so the in-process flag resets.
        if (installationId != id) reinstallReportedInProcess = false
        installationId = id
        record = record?.takeIf(::belongsToInstallation)
    }

    /** Applies an update to the selected installation's snapshot. */
    private fun update(transform: (InstallRecord) -> InstallRecord) {
        synchronized(lock) {
            val pinnedInstallationId = installationId
            // The pinned id is captured before the storage call; a stored record of another
            // installation passes through unchanged, and the result is cached only if it matches.
            val updated = storage.update(record) { current ->
                if (pinnedInstallationId != null && current.installationId != pinnedInstallationId) {
                    current
                } else {
                    transform(current)
                }
            }
            record = updated?.takeIf(::belongsToInstallation)
        }
    }

    /**
     * Waits for the read only when registration must hold the restored user.
     * Starts no read. A timeout keeps that user.
     */
    suspend fun awaitBeforeRegistration(): Boolean? {
        // On timeout the restored person is kept; the result can still be null while the record is
        // undecided.
        withTimeoutOrNull(timeoutMs) { awaitVerdict() } ?: keepRestoredPerson()
        return isReinstall()
    }

    /**
     * Waits for the decision about to be reported. The restored person may be
     * dropped by [checkInstall] after this returns.
     */
    suspend fun awaitIsReinstall(): Boolean? {
        // A timeout is ignored; the method returns whatever is known, possibly null.
        withTimeoutOrNull(timeoutMs) { awaitVerdict() }
        return isReinstall()
    }

    fun forgetLegacyDeviceId() {
        // Set before touching storage, so a failed save still hides the id in this process.
        legacyDeviceIdDroppedInProcess = true
        unsavedLegacyDeviceId = null
        synchronized(lock) {
            load()
            runCatching {
                update { it.copy(legacyDeviceId = null) }
            }.getOrElse { error ->
                record = record?.copy(legacyDeviceId = null)
                CaltaliaLog.logE("Old device id not saved as forgotten: ${error.message}")
            }
        }
    }

    fun isReinstall(): Boolean? {
        if (hostDecides) return hostValue

        // Reads only the cache, never storage; PENDING or a missing record gives null.
        return when (record?.state) {
            InstallState.REINSTALL -> true
            InstallState.FIRST_INSTALL -> false
            else -> null
        }
    }

    fun legacyDeviceId(): String? {
        if (legacyDeviceIdDroppedInProcess) return null
        val current = load()

        // Host mode prefers the stored id and falls back to the unsaved one.
        if (hostDecides) return current?.legacyDeviceId ?: unsavedLegacyDeviceId

        // Locally, a loaded record wins even with a null id. For example, a record with a null id
        // plus unsaved "x" gives null here but "x" in host mode.
        return if (current != null) current.legacyDeviceId else unsavedLegacyDeviceId
    }

    fun onRegistered(
        reinstallReported: Boolean,
        legacyDeviceIdUsed: Boolean,
        expectedInstallationId: String? = null
    ) {
        synchronized(lock) {
            // Ignores registrations made for another installation.
            if (expectedInstallationId != null && expectedInstallationId != installationId) return
            if (!reinstallReported && !legacyDeviceIdUsed) return
            fun apply(current: InstallRecord): InstallRecord {
                return current.copy(
                    reinstallReported = current.reinstallReported || reinstallReported,
                    legacyDeviceId = if (legacyDeviceIdUsed) null else current.legacyDeviceId
                )
            }
            // In-memory flags are set first so they hold even if persisting fails.
            if (reinstallReported) reinstallReportedInProcess = true
            if (legacyDeviceIdUsed) {
                legacyDeviceIdDroppedInProcess = true
                unsavedLegacyDeviceId = null
            }
            runCatching { update(::apply) }.getOrElse { error ->
                record = record?.let(::apply)
                CaltaliaLog.logE("Registration not saved as reported: ${error.message}")
            }
        }
    }

    /** Switches to host mode and cancels the local check. */
    fun prepareForHostIds() {
        synchronized(lock) {
            hostDecides = true
            restoredPersonOpen = false
            holdRegistrationForRead = false
            // The bump invalidates a running check even before cancel takes effect; completing
            // decided releases waiters.
            checkGeneration += 1L
            check?.cancel()
            check = null
            decided.complete(Unit)
        }
    }

    /** Returns true only for a reinstall that has not been reported yet. */
    fun reinstallFlag(): Boolean? {
        // When reporting is suppressed this gives null, not false.
        if (isReportSuppressed()) return null
        val storedInstall = load()
        val reportedStored = storedInstall != null && storedInstall.reinstallReported
        val reinstall = isReinstall()
        // Never false: an unreported reinstall gives true; a reported one, a first install or an
        // undecided state gives null.
        return (reinstall == true)
            .takeIf { it && !reinstallReportedInProcess && !reportedStored }
    }

    fun start(
        notifyPushNotReady: Boolean = false,
        holdUntilDecision: Boolean = false,
        unsavedLegacyDeviceId: String? = null,
        expectedInstallationId: String? = null
    ) {
        val pending = synchronized(lock) {
            this.unsavedLegacyDeviceId = unsavedLegacyDeviceId
            // Leaving host mode discards the cached record.
            if (hostDecides) record = null
            // An explicit id wins; otherwise the stored record's id is used.
            val pinnedId = expectedInstallationId ?: load()?.installationId
            selectInstallation(pinnedId)
            hostDecides = false
            hostValue = null
            // These holds are only ever set here; prepareForHostIds clears them.
            if (notifyPushNotReady || holdUntilDecision) holdRegistrationForRead = true
            if (holdUntilDecision) restoredPersonOpen = true
            var job = check
            if (job == null) {
                val localDecision = CompletableDeferred<Unit>()
                decided = localDecision
                checkGeneration += 1L
                val generation = checkGeneration
                // LAZY so the job runs only after the lock is released and resolved is completed.
                job = scope.launch(start = CoroutineStart.LAZY) {
                    try {
                        checkInstall(generation, localDecision)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        CaltaliaLog.logE("Reinstall check failed: ${e.message}")
                    } finally {
                        // Completes even on failure or cancellation, so awaitVerdict cannot hang
                        // on a dead check.
                        localDecision.complete(Unit)
                    }
                }
                check = job
            }
            job
        }
        resolved.complete(Unit)
        pending.start()
    }

    fun useHostValue(
        reinstall: Boolean?,
        expectedInstallationId: String? = null,
        unsavedLegacyDeviceId: String? = null
    ) {
        // Cancels the local check before any host value is applied.
        prepareForHostIds()
        synchronized(lock) {
            this.unsavedLegacyDeviceId = unsavedLegacyDeviceId
            // Installation selected before this call.
            val currentInstallationId = installationId ?: load()?.installationId
            record = null
            val pinnedInstallationId = expectedInstallationId ?: runCatching {
                // A failed read leaves the id null, which matches any record.
                storage.read()
            }.getOrNull()?.installationId
            val storedInstallationId = pinnedInstallationId
            // An earlier host answer carries over only when the installation is unchanged.
            val storedHostValue = hostValue.takeIf { currentInstallationId == storedInstallationId }
            selectInstallation(pinnedInstallationId)
            // `null` means omitted, not false.
            hostValue = reinstall ?: storedHostValue ?: load()?.hostReinstall
            hostDecides = true
            hostValue?.let(::keepHostValue)
            // Carries an in-process report into the newly selected record.
            if (reinstallReportedInProcess) {
                runCatching { update { it.copy(reinstallReported = true) } }
                    .getOrElse { error ->
                    CaltaliaLog.logE("Registration not saved as reported: ${error.message}")
                }
            }
        }
        resolved.complete(Unit)
        // Notifies only for a reinstall that has not been reported yet.
        if (reinstallFlag() == true) onDecided()
    }

    /** Applies a later host decision; only in host mode. */
    fun useLaterHostValue(reinstall: Boolean): Boolean {
        // Returns false in local mode, where the value is ignored.
        if (!hostDecides) return false
        hostValue = reinstall
        keepHostValue(reinstall)
        if (reinstallFlag() == true) onDecided()
        return true
    }

    /** Persists the host reinstall answer without waiting for the device-local read. */
    private fun keepHostValue(reinstall: Boolean) {
        val current = load()
        if (current == null || current.hostReinstall != reinstall) {
            runCatching {
                update { it.copy(hostReinstall = reinstall) }
            }.getOrElse { error ->
                CaltaliaLog.logE("Reinstall answer not saved: ${error.message}")
            }
        }
    }

    companion object {
        /**
         * Bounds marker reads and writes and both await methods.
         */
        private const val TIMEOUT_MS = 5000L

        /**
         * An id equal to this value is treated like a blank id.
         */
        private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

        /**
         * Shared fallback marker, so every device without a usable id produces the same bytes.
         */
        val CONSTANT_MARKER: ByteArray = "caltalia-install-marker".sha256()

        /** Keys the marker to the device without storing the raw id. */
        fun deviceMarkerOf(androidId: String?): ByteArray =
            androidId?.takeIf { it.isNotBlank() && it != BROKEN_ANDROID_ID }
                ?.sha256()
                ?: CONSTANT_MARKER

        /**
         * Hashes the UTF-8 bytes of the string, Kotlin's default for toByteArray.
         */
        private fun String.sha256(): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(toByteArray())
    }
}
