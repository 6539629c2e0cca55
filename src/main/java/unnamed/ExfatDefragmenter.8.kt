package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.CancellationException

class ExfatDefragmenter : PreloadController {

    /** Lets consolidation run again after a plan has already been found in this pass. */
    @JvmField
    var allowRepeatPlan = false

    /** Number of the current pass, used in log messages. */
    @JvmField
    var passCount = 0

    /**
     * Tries each candidate layout in turn, prices it and returns the plan this pass should run,
     * or null when no candidate can improve anything.
     */
    suspend fun findBestLayout(clusterCount2: List<Int>): ClusterRun? {
        var best: ClusterRun? = null
        // Cheapest candidate the cost gate held back; used when nothing proportionate was found.
        var heldBestClusterRun = null as ClusterRun?
        // Plan removing the most fragments within the 300000 ms time ceiling.
        var longRunBest: ClusterRun? = null
        var pricedCandidates = 0
        var stale = 0
        // The 4000 ms budget starts before the first candidate. It only ends the loop once a plan
        // exists, so with no plan every candidate is still tried however long that takes.
        val planned = System.currentTimeMillis() + 4000L

        // Once a plan exists, stop after four stale candidates or when the time budget is spent.
        for (spec in defaultPasses) {
            if (best != null && (stale >= 4 || System.currentTimeMillis() >= planned)) break
            // Consolidation is skipped once a plan exists, unless repeat plans are allowed.
            if (spec.consolidate && best != null && !allowRepeatPlan) continue
            pauseBetweenPasses()
            reportProgress("Analyzing Layout", null)

            // Each candidate builds into its own table, so a failed or rejected build leaves
            // nothing behind for later candidates.
            val relocationTable = ChainMap()
            var candidate: ClusterRun? = null
            try {
                val built = if (spec.consolidate) checkConsolidation(relocationTable)
                    else if (spec.extendIntoFree) extendChainsIntoFreeRuns(clusterCount2, relocationTable)
                    else planLayout(spec, clusterCount2, relocationTable)
                if (!built) {
                    stale++
                    continue
                }
                candidate = planRelocation(spec.label, relocationTable)
            } catch (e: CancellationException) {
                throw e
            } catch (e: PlanAbortException) {
                throw e
            } catch (e: Throwable) {
                if (e is IOException) {
                    Log.w("ExfatDefragmenter", "Layout '${spec.label}' unavailable: ${e.message}")
                } else {
                    Log.e(
                        "ExfatDefragmenter",
                        "INTERNAL PLANNER FAULT building/pricing layout '${spec.label}' -- this candidate " +
                                "was discarded, but it indicates a defragmenter bug, not a drive problem.",
                        e
                    )
                }
                // Only this candidate is lost; the remaining layouts are still tried.
                stale++
                continue
            }
            if (candidate == null) {
                stale++
                continue
            }
            pricedCandidates++

            val fragmentsSaved = candidate.fragmentCount
            val better = candidate.totalIoOps
            val pricedAccepted = fragmentsSaved > 0
            if (pricedAccepted) {
                val copies = candidate.clusterCopies
                val volumeName = candidate.volumeName
                // Integer division; the max guard keeps the divisor at least 1. Example: 25000
                // copies for 2 fragments is 12500 per fragment, which is over 10000 and rejected.
                val rewriting = copies / kotlin.math.max(1L, fragmentsSaved)
                if (rewriting > 10000L) {
                    Log.i(
                        "ExfatDefragmenter",
                        "Rejecting $volumeName: $copies cluster copies for $fragmentsSaved fragment(s) " +
                                "is $rewriting cluster(s) per fragment removed, past the 10000 " +
                                "ceiling. On flash there are no seeks, so this much rewriting buys almost nothing."
                    )
                    Log.i("ExfatDefragmenter", "DEFRAG-PLAN gate held back $candidate")
                    // Of the held-back candidates, only the one with the lowest I/O count is kept.
                    if (heldBestClusterRun == null || better < heldBestClusterRun.totalIoOps) heldBestClusterRun = candidate
                    continue
                }
                // Reject plans copying more than three times the fragmentation present on the volume.
                var damage = 0L
                for (entityIndex in clusterCount2) damage += fragmentationOf(entityIndex)
                // This check is skipped when the volume shows no fragmentation. Example: with 100
                // clusters of damage, 300 copies pass and 301 are rejected; the logged ratio uses
                // integer division and shows 3x.
                if (damage > 0L && copies > 3L * damage) {
                    val overDamage = copies / kotlin.math.max(1L, damage)
                    val volumeName = candidate.volumeName
                    Log.i(
                        "ExfatDefragmenter",
                        "Rejecting $volumeName: it would copy $copies cluster(s) to repair $damage cluster(s) " +
                                "worth of fragmentation -- ${overDamage}x more than the damage."
                    )
                    Log.i("ExfatDefragmenter", "DEFRAG-PLAN gate held back $candidate")
                    if (heldBestClusterRun == null || better < heldBestClusterRun.totalIoOps) heldBestClusterRun = candidate
                    continue
                }
            }

            // Candidates that remove no fragments skip both cost gates and count as stale.
            if (!pricedAccepted) {
                stale++
                continue
            }
            // Accept outright when no plan exists yet; otherwise the candidate has to beat the
            // current plan on I/O operations and the layout comparison.
            val accepted = best?.let { current ->
                val baseline = current.totalIoOps
                val known = current.fragmentCount
                // With equal fragment counts the candidate needs strictly fewer I/O operations.
                // With more fragments removed it is refused only if it costs more I/O and
                // isBetterLayout(current, candidate) holds. With fewer removed it needs fewer I/O
                // and isBetterLayout(candidate, current) must be false.
                !(if (fragmentsSaved == known) better >= baseline
                else if (fragmentsSaved > known) better > baseline && !isBetterLayout(current, candidate)
                else better >= baseline || isBetterLayout(candidate, current))
            } ?: true

            // Track the plan removing the most fragments (then the fewest I/O operations)
            // whose estimated time fits the ceiling.
            val modelled = estimateMillis(candidate)
            // This runs whether or not the candidate was accepted, but candidates held back by the
            // gate never reach it. A null estimate keeps a candidate out of the time-bounded
            // tracking.
            if (modelled != null && modelled <= 300000L && (longRunBest == null ||
                        candidate.fragmentCount > longRunBest.fragmentCount ||
                        (candidate.fragmentCount == longRunBest.fragmentCount && better < longRunBest.totalIoOps))
            ) longRunBest = candidate

            if (accepted) {
                best = candidate
                // Each accepted plan restarts the four-candidate stale count.
                stale = 0
            } else {
                stale++
            }
        }

        best?.let {
            Log.i("ExfatDefragmenter", "Pass $passCount selected $it (out of $pricedCandidates priced candidate(s))")
        } ?: Log.i("ExfatDefragmenter", "Pass $passCount: no candidate layout could improve anything")

        // With no accepted plan, fall back to the cheapest candidate the cost gate held back.
        if (best == null && heldBestClusterRun != null) {
            Log.i(
                "ExfatDefragmenter",
                "Pass $passCount: no proportionate candidate exists, falling back to the cheapest " +
                        "plan the cost gate held back ($heldBestClusterRun) rather than leaving the volume fragmented"
            )
            // The fallback happens before the partial-repair step, so a held-back plan can still
            // be replaced by a partial repair or by longRunBest.
            best = heldBestClusterRun
        }

        // Partial repair: tried only when a plan exists, and taken when it needs fewer I/O
        // operations and the layout comparison does not favour it over the current plan.
        val repack = best
        if (repack != null) {
            val partialTable = try {
                findPartialRepair(clusterCount2)
            } catch (e: CancellationException) { throw e
            } catch (e: PlanAbortException) { throw e
            } catch (e: Exception) {
                Log.i("ExfatDefragmenter", "Partial-repair candidate could not be built: ${e.message}")
                null
            }
            if (partialTable != null) {
                val partial = planRelocation("partial-repair", partialTable)
                val partialMs = estimateMillis(partial)
                // Unlike the loop, this replaces longRunBest only on strictly more fragments, with
                // no I/O tie-break.
                if (partialMs != null && partialMs <= 300000L &&
                    (longRunBest == null || partial.fragmentCount > longRunBest.fragmentCount)
                ) longRunBest = partial
                if (partial.totalIoOps < repack.totalIoOps && !isBetterLayout(partial, repack)) {
                    Log.i("ExfatDefragmenter", "Pass $passCount: partial repair is the better trade -- $partial")
                    best = partial
                }
            }
        }

        // When the chosen plan is estimated past the time ceiling, prefer the best plan that fits it.
        val chosen = best
        val minutes = longRunBest
        // Reference identity: nothing is swapped when the time-bounded plan is already the chosen
        // one. A chosen plan with no estimate is always kept.
        if (chosen != null && minutes != null && minutes !== chosen) {
            val modelled = estimateMillis(chosen)
            if (modelled != null && modelled > 300000L) {
                Log.i(
                    "ExfatDefragmenter",
                    "Pass $passCount: preferring $minutes (~${estimateMillis(minutes)}ms) over " +
                            "$chosen (~${modelled}ms, past the 300000ms ceiling). The " +
                            "slower plan removes ${chosen.fragmentCount - minutes.fragmentCount} more fragment(s)."
                )
                best = minutes
            }
        }
        return best
    }

    companion object {
        /** Candidate layouts, tried in this order. */
        @JvmField
        val defaultPasses: List<CandidateSpec> = listOf(
            CandidateSpec("consolidate", consolidate = true, extendIntoFree = false, sort = { md -> md.attributes and 0x10 }, scope = SCOPE_MOVABLE),
            CandidateSpec("orphan-repair", consolidate = false, extendIntoFree = false, sort = { edit -> edit.size }, scope = SCOPE_WHOLE_VOLUME),
            CandidateSpec("extend-whole", consolidate = false, extendIntoFree = true, sort = { md -> 551 * bytesPerCluster.toLong() - md.size }, scope = SCOPE_WHOLE_VOLUME),
            CandidateSpec("compact-whole", consolidate = false, extendIntoFree = false, sort = { md -> md.logicalBytes(md.attributes ushr 28) }, scope = SCOPE_WHOLE_VOLUME),
        )
    }
}
