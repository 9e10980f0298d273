/*
 * Collects the outcomes of filter evaluations for one audience and turns them into an
 * AudienceResultMessage. It tracks two bitsets of results indexed by filter id, the latest event
 * timestamp per filter, and a list of sequence timestamps per filter. addEvaluation is called once
 * per evaluated filter to update this shared state. buildResult is then called to serialize
 * everything, together with any earlier results passed to the restoring constructor.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AudienceFilterBuilder {
    public final SessionComponent owner;
    public final String appId;
    /**
     * This is true only when the builder is created fresh with the two-argument constructor. The
     * restoring constructor sets it to false.
     */
    public final boolean newAudience;
    /**
     * Maps a filter id to a List of Long timestamps. The restoring constructor converts its
     * single-value map into this list form.
     */
    public final ArrayMap sequenceTimestamps;
    public final BitSet results;
    public final BitSet dynamicResults;
    /**
     * Maps a filter id to a single Long, which is the largest seen timestamp divided by 1000.
     */
    public final ArrayMap timestamps;
    public FilterResultsMessage previousResults;

    public AudienceFilterBuilder(SessionComponent sessionComponent, String str) {
        this.owner = sessionComponent;
        this.appId = str;
        this.newAudience = true;
        this.results = new BitSet();
        this.dynamicResults = new BitSet();
        this.timestamps = new ArrayMap();
        this.sequenceTimestamps = new ArrayMap();
    }

    /**
     * The bitsets and the timestamp map are stored by reference and are then changed by
     * addEvaluation. The sequence map is copied, and each value is wrapped in a new one-element
     * list.
     */
    public AudienceFilterBuilder(SessionComponent sessionComponent, String str, FilterResultsMessage filterResults, BitSet bitSet, BitSet bitSet2, ArrayMap arrayMap, ArrayMap arrayMap2) {
        this.owner = sessionComponent;
        this.appId = str;
        this.results = bitSet;
        this.dynamicResults = bitSet2;
        this.timestamps = arrayMap;
        ArrayMap arrayMap3 = new ArrayMap();
        for (Integer key : (Set<Integer>) arrayMap2.keySet()) {
            int index = key.intValue();
            ArrayList arrayList = new ArrayList();
            arrayList.add((Long) arrayMap2.get(Integer.valueOf(index)));
            arrayMap3.put(Integer.valueOf(index), arrayList);
        }
        this.sequenceTimestamps = arrayMap3;
        this.newAudience = false;
        this.previousResults = filterResults;
    }

    public final void addEvaluation(FilterEvaluation evaluation) {
        AppSession session = (AppSession) this.owner.session;
        int id;
        // A non-zero kind means the filter is a PropertyFilter, and zero means it is an
        // EventFilter. The filter's id selects the bit and map slot used below.
        if (evaluation.kind != 0) {
            id = ((PropertyFilter) evaluation.filter).getId();
        } else {
            id = ((EventFilter) evaluation.filter).getId();
        }
        // A null result leaves that bit as it was. A result of false explicitly clears the bit.
        if (evaluation.dynamicResult != null) {
            this.dynamicResults.set(id, evaluation.dynamicResult.booleanValue());
        }
        if (evaluation.result != null) {
            this.results.set(id, evaluation.result.booleanValue());
        }
        if (evaluation.eventTimestamp != null) {
            Integer key = Integer.valueOf(id);
            Map map = this.timestamps;
            Long previous = (Long) map.get(key);
            // Integer division drops the remainder, so 5999 becomes 5. If 5 is already stored,
            // 5999 does not replace it, because only a strictly greater value is written.
            long seconds = evaluation.eventTimestamp.longValue() / 1000;
            if (previous == null || seconds > previous.longValue()) {
                map.put(key, Long.valueOf(seconds));
            }
        }
        // The list is created on first use, so every id that gets a sequence timestamp has an
        // entry, even if the list is later cleared.
        if (evaluation.sequenceTimestamp != null) {
            Integer key = Integer.valueOf(id);
            Map map2 = this.sequenceTimestamps;
            List list = (List) map2.get(key);
            if (list == null) {
                list = new ArrayList();
                map2.put(key, list);
            }
            // Property filters clear the list first, so each one keeps only its most recent
            // timestamp.
            if (evaluation.kind != 0) {
                list.clear();
            }
            FeatureFlags.ensureLoaded();
            ConfigManager config = session.config;
            String str2 = this.appId;
            ConfigFlag flag = ConfigFlags.UNIQUE_SEQUENCE_TIMESTAMPS;
            // When the flag is on, an event filter whose clearsOnMatch() is true also resets its
            // list before adding.
            if (config.isEnabled(str2, flag) && evaluation.kind == 0 && ((EventFilter) evaluation.filter).clearsOnMatch()) {
                list.clear();
            }
            FeatureFlags.ensureLoaded();
            // When the flag is on, a value already in the list is not added again. With the flag
            // off, duplicates build up. For example, 3000 and 3400 both become 3 and are added
            // twice.
            if (session.config.isEnabled(str2, flag)) {
                Long seconds = Long.valueOf(evaluation.sequenceTimestamp.longValue() / 1000);
                if (!list.contains(seconds)) {
                    list.add(seconds);
                }
            } else {
                list.add(Long.valueOf(evaluation.sequenceTimestamp.longValue() / 1000));
            }
        }
    }

    /**
     * The argument becomes the audience id. The previous results are attached only when the
     * restoring constructor supplied them.
     */
    public final AudienceResultMessage buildResult(int i) {
        BaseHolder3 resultBuilder = AudienceResultMessage.newBuilder();
        resultBuilder.ensureMutable();
        AudienceResultMessage.setAudienceId((AudienceResultMessage) resultBuilder.instance, i);
        boolean z = this.newAudience;
        resultBuilder.ensureMutable();
        AudienceResultMessage.setNewAudience((AudienceResultMessage) resultBuilder.instance, z);
        FilterResultsMessage filterResults = this.previousResults;
        if (filterResults != null) {
            resultBuilder.ensureMutable();
            AudienceResultMessage.setPreviousResults((AudienceResultMessage) resultBuilder.instance, filterResults);
        }
        BaseHolder3 filterBuilder = FilterResultsMessage.newBuilder();
        // Each bitset is packed into a list of longs by ProtoUtils.toLongList before being set on
        // the filter-results message.
        ArrayList resultBits = ProtoUtils.toLongList(this.results);
        filterBuilder.ensureMutable();
        FilterResultsMessage.setResultBits((FilterResultsMessage) filterBuilder.instance, resultBits);
        ArrayList dynamicBits = ProtoUtils.toLongList(this.dynamicResults);
        filterBuilder.ensureMutable();
        FilterResultsMessage.setDynamicResultBits((FilterResultsMessage) filterBuilder.instance, dynamicBits);
        Map map = this.timestamps;
        ArrayList arrayList;
        // Timestamp entries with a null value are skipped, so only ids with a stored time are
        // written.
        if (map == null) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(map.size());
            for (Integer num : (Set<Integer>) map.keySet()) {
                int intValue = num.intValue();
                Long l = (Long) map.get(Integer.valueOf(intValue));
                if (l != null) {
                    BaseHolder3 entryBuilder = TimestampEntry.newBuilder();
                    entryBuilder.ensureMutable();
                    TimestampEntry.setIndex((TimestampEntry) entryBuilder.instance, intValue);
                    entryBuilder.ensureMutable();
                    TimestampEntry.setTimestamp((TimestampEntry) entryBuilder.instance, l.longValue());
                    arrayList.add((TimestampEntry) entryBuilder.build());
                }
            }
        }
        if (arrayList != null) {
            filterBuilder.ensureMutable();
            FilterResultsMessage.setTimestamps((FilterResultsMessage) filterBuilder.instance, arrayList);
        }
        // Each sequence entry is written even if its list is null. In that case the entry carries
        // only its index.
        Map map2 = this.sequenceTimestamps;
        List list;
        if (map2 == null) {
            list = Collections.EMPTY_LIST;
        } else {
            ArrayList arrayList2 = new ArrayList(map2.size());
            for (Integer num2 : (Set<Integer>) map2.keySet()) {
                BaseHolder3 sequenceBuilder = SequenceEntry.newBuilder();
                int intValue2 = num2.intValue();
                sequenceBuilder.ensureMutable();
                SequenceEntry.setIndex((SequenceEntry) sequenceBuilder.instance, intValue2);
                List list2 = (List) map2.get(Integer.valueOf(intValue2));
                if (list2 != null) {
                    // The sort changes the stored list in place, so the builder's own lists end up
                    // ordered after the build.
                    Collections.sort(list2);
                    sequenceBuilder.ensureMutable();
                    SequenceEntry.setTimestamps((SequenceEntry) sequenceBuilder.instance, list2);
                }
                arrayList2.add((SequenceEntry) sequenceBuilder.build());
            }
            list = arrayList2;
        }
        filterBuilder.ensureMutable();
        FilterResultsMessage.setSequenceTimestamps((FilterResultsMessage) filterBuilder.instance, list);
        resultBuilder.ensureMutable();
        AudienceResultMessage.setCurrentResults((AudienceResultMessage) resultBuilder.instance, (FilterResultsMessage) filterBuilder.build());
        return (AudienceResultMessage) resultBuilder.build();
    }
}
