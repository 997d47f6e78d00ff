/*
 * Keeps the collected state of a 35 × 10 grid of stamps, indexed by creator row and stamp column,
 * plus a short list of recently recorded positions, and mirrors both into PreferenceStore. load()
 * must run first: it builds every grid cell from stored values and fills the history with twelve
 * slots, and the grid accessors read cells without a null check. Lottery draws go through
 * drawStamp, which tries a weighted random pick from randomStamp and otherwise falls back to a
 * consecutive-loss counter kept in PreferenceStore. After loading, setCollected is the only method
 * that changes a collected flag, and it updates the in-memory cell and the stored value together.
 * The two static tables at the end map the same row and column indices to drawable and string
 * resource IDs.
 */
package org.garvivo.android.linestampcreators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One shared instance is handed out by getInstance, so every caller reads and changes the same
 * states grid and history list. Only getInstance is declared synchronized; the methods that read
 * or change states and history are not.
 */
public class StampBook {
    /**
     * An inner (non-static) class, so every instance belongs to a StampBook; code outside this
     * class gets one through makePosition. It has no equals override, so matching positions here
     * is done field by field, as indexOfHistory and recordHistory do.
     */
    public class StampPosition {
        /**
         * Row index, 0..34 for the states grid, stampImages and creatorInfo. A history slot stored
         * with -1 here is turned into a null entry by load() rather than into a StampPosition.
         */
        public int creatorIndex = 0;
        /**
         * Column index, 0..9 for the states grid and stampImages, and also the index into
         * defaultUnlocked.
         */
        public int stampIndex = 0;

        /**
         * No range check is made here; an index outside 0..34 or 0..9 only fails later, when it is
         * used as an array index, for example by isCollected with ArrayIndexOutOfBoundsException.
         */
        public StampPosition(int creatorIndex, int stampIndex) {
            this.creatorIndex = creatorIndex;
            this.stampIndex = stampIndex;
        }
    }

    /**
     * Static even though it takes the inner type, so it can search any list of positions, such as
     * the null-free copy from getHistory. Entries are dereferenced without a null check, so the
     * list passed in must hold no null elements; the raw history filled by load() can contain
     * nulls.
     */
    public static int indexOfHistory(List<StampPosition> history, int creatorIndex, int stampIndex) {
        int found = 0;
        // z caches the size once, and the break makes the first match win: for a list [(2,5),
        // (0,3), (2,5)] a lookup of (2,5) gives 0.
        for(int i = 0, z = history.size(); i < z; ++i) {
            StampPosition stampPosition = history.get(i);
            // Both indices must match; (2,5) does not match (2,6) or (5,2).
            if(stampPosition.creatorIndex == creatorIndex && stampPosition.stampIndex == stampIndex) {
                found = i;
                break;
            }
        }

        // The value is a position in the list that was passed in, which for a null-filtered copy
        // can differ from the raw slot number used by getHistoryAt.
        return found;
    }

    /**
     * Per-cell record kept in the states grid. collected mirrors the value stored through
     * setStampEnabled; timestamp is the millisecond value read from getStampGetTime in load().
     */
    private static class StampState {
        public boolean collected = false;
        /**
         * Compared against System.currentTimeMillis() in collectExpired, which skips any cell
         * whose timestamp is 0.
         */
        public long timestamp = 0;
    }

    /**
     * Java allocates this as 35 rows of 10 null references; load() creates every StampState. The
     * 35 and 10 match the loop bounds used throughout and give the 350 cells that the completion
     * methods divide by.
     */
    private StampState[][] states = new StampState[35][10];

    /**
     * Most recent position first. It stays empty until load() appends twelve slots, and
     * recordHistory keeps its length fixed by removing one entry before inserting one. A null
     * entry is an empty slot.
     */
    private List<StampPosition> history = new ArrayList<>();

    /**
     * Indexed by stamp column and shared by every creator row; load() passes the column's value to
     * isStampEnabled as the default. Columns 0..2 are true here and are also the columns
     * randomStamp never returns, so the lottery only covers columns 3..9. The array needs ten
     * entries because load() indexes it with s up to 9.
     */
    private static final boolean[] defaultUnlocked = {
            // 最初から使えるもの
            true, true, true,
            // 使えないもの
            false, false, false, false,
            false, false, false
    };

    /**
     * Created eagerly when the class is initialized, so getInstance never returns null, but its
     * grid is empty until load() is called on it.
     */
    private static StampBook instance = new StampBook();
    /**
     * Synchronized, though it only returns a field that is already set.
     */
    public static synchronized StampBook getInstance() {
        return instance;
    }

    /**
     * Does nothing; all state comes from field initializers and from load().
     */
    protected StampBook() {
    }

    /**
     * Moves the given position to the front of the history and saves every slot. Example with
     * twelve slots [A, B, C, ..., L]: recording C gives [C, A, B, D, ..., L]; recording a new X
     * drops the last slot and gives [X, A, ..., K]. History must be non-empty, as it is after
     * load(); with zero slots the not-found branch would call remove(-1) and throw
     * IndexOutOfBoundsException.
     */
    public void recordHistory(int creatorIndex, int stampIndex) {
        // 今が何番目か検討する
        int foundIndex = -1;
        // Read before the remove and add; since that pair leaves the size unchanged, this is also
        // the number of slots written back below.
        int historyLength = history.size();

        // Nulls are skipped, so an empty slot is never treated as a match, and the break keeps the
        // first match if the same position appears twice.
        for (int i = 0; i < historyLength; i++) {
            StampPosition position = history.get(i);

            // null可能性あり
            if (position != null) {
                if (position.creatorIndex == creatorIndex &&
                        position.stampIndex == stampIndex) {
                    foundIndex = i;
                    break;
                }
            }
        }

        // No match: the slot to drop is the last one, the oldest entry, which may also be an empty
        // null slot. With twelve slots this removes index 11.
        if (foundIndex == -1) {
            foundIndex = historyLength - 1; // 一番古いところと交換
        }

        // This is List.remove(int), removing by position. Doing it before the insert at 0 keeps
        // the length at historyLength; removing after the insert would hit an index shifted by
        // one.
        history.remove(foundIndex);

        // 今を一番上にする
        StampPosition latest = new StampPosition(creatorIndex, stampIndex);
        // Inserting at 0 shifts every other entry down one place, so the removed slot's gap closes
        // and the order of the rest is kept.
        history.add(0, latest);

        // 順序が変わったので保存。
        PreferenceStore store = PreferenceStore.getInstance();

        // Writes keys 0..historyLength-1, matching the keys load() reads. A null slot is stored
        // as -1 so that load() restores it as null.
        for (int i = 0; i < historyLength; i++) {
            // Read after the reorder, so key i in the store matches in-memory slot i.
            StampPosition position = history.get(i);

            // null可能性あり
            if (position != null) {
                // Creator and stamp go under two parallel keys with the same numeric suffix, and
                // load() reads them back in pairs.
                store.putInt("pref_history_creator_" + i, position.creatorIndex);
                store.putInt("pref_history_stamp_" + i, position.stampIndex);
            } else {
                // The same -1 is written to both keys for an empty slot; load() checks only the
                // creator key.
                store.putInt("pref_history_creator_" + i, -1);
                store.putInt("pref_history_stamp_" + i, -1);
            }
        }
    }

    /**
     * Marks as collected every uncollected stamp whose stored time lies at least a random delay
     * away from now, and returns those positions in row-major order. The delay is chosen once per
     * call and applied to all cells alike. Requires load() to have filled the grid.
     */
    public ArrayList<StampPosition> collectExpired() {
        // Empty when nothing qualifies; the method never returns null.
        ArrayList<StampPosition> found = new ArrayList<>();

        // 期限切れのスタンプを取得済みにする
        long currentTime = System.currentTimeMillis();

        // Math.random() is in [0, 1), so the cast gives 0..179; adding 120 gives 120..299 seconds,
        // and multiplying by 1000 gives 120000..299000 ms. The product is computed in int
        // arithmetic and fits easily before widening to long.
        long expired = 1000 * ((int)(Math.random() * 180) + 120);

        // Walks every cell, row by row, columns ascending.
        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                // Already collected cells are skipped, and since setCollected sets the flag below,
                // a stamp is granted here at most once.
                if(states[c][s].collected == false) {
                    // A stored time of 0 is excluded by the test below, so cells without a
                    // recorded time are never granted.
                    long timestamp = states[c][s].timestamp;
                    // 期限より長い
                    if(timestamp != 0 && Math.abs(currentTime - timestamp) >= expired) {
                        // Goes through setCollected rather than the field so that the stored value
                        // is updated as well; the timestamp itself is left as it was.
                        setCollected(c, s, true);
                        // A fresh StampPosition for each granted cell; the grid keeps no
                        // StampPosition objects.
                        found.add(new StampPosition(c, s));
                    }
                }
            }
        }

        // The caller receives only the cells granted by this call.
        return found;
    }

    /**
     * Because StampPosition is an inner class, creating one needs an enclosing StampBook; this
     * gives callers that instance's constructor without the qualified new syntax.
     */
    public StampPosition makePosition(int creatorIndex, int stampIndex) {
        return new StampPosition(creatorIndex, stampIndex);
    }

    /**
     * Counts the same thing as the public countCollected, with the same loop; both read each cell
     * through isCollected.
     */
    private int countOwnedStamps() {
        int count = 0;

        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                if(isCollected(c, s)) {
                    count++;
                }
            }
        }

        // Between 0 and 350.
        return count;
    }

    /**
     * Integer division truncates: 1 stamp gives 100 / 350 = 0, 105 give 10500 / 350 = 30, 349 give
     * 34900 / 350 = 99, so 100 appears only when all 350 are collected. The product is at most
     * 35000, far from int overflow.
     */
    public int getCompletionPercent() {
        return (countOwnedStamps() * 100) / 350;
    }

    /**
     * Float version of the same ratio without truncation: 1 stamp gives about 0.2857 and 349 give
     * about 99.714.
     */
    public float getCompletionRate() {
        return  (countOwnedStamps() * 100.0f) / 350.0f;
    }

    /**
     * Returns a new list holding the non-null slots in their stored order, most recent first.
     * Changing the returned list does not change the history, but its elements are the same
     * StampPosition objects.
     */
    public List<StampPosition> getHistory() {
        List<StampPosition> result = new ArrayList<StampPosition>();
        for(int i = 0, z = history.size(); i < z; ++i) {
            StampPosition position = history.get(i);
            // Dropping nulls can shift indices: raw slots [A, null, B] become [A, B], where B sits
            // at index 1 here but 2 in getHistoryAt.
            if(position != null) result.add(position);
        }
        return result;
    }

    /**
     * Reads the raw slot, so it can return null for an empty slot, and throws
     * IndexOutOfBoundsException outside 0..size-1; after load() the size is 12.
     */
    public StampPosition getHistoryAt(int position) {
        return history.get(position);
    }

    /**
     * 105 equals 35 rows times the three columns that defaultUnlocked marks true. The result is
     * negative when fewer than 105 stamps are collected; with 120 collected it is 15.
     */
    public int getSurplus() {
        return countCollected() - 105;
    }

    /**
     * Builds the list of every uncollected cell, then returns four different ones chosen at
     * random, or null when fewer than five cells are uncollected. Example: with exactly 4
     * uncollected cells the result is null; with 5 it is four of those five. Each cell is added at
     * most once, so the four entries are distinct.
     */
    public List<StampPosition> pickRandomUncollected() {
        // 未取得のスタンプを集める
        List<StampPosition> findList = new ArrayList<>();
        // Row-major scan; the order is discarded by the shuffle below.
        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                if(isCollected(c, s) == false) {
                    findList.add(new StampPosition(c, s));
                }
            }
        }

        // 5個未満の場合はnull
        if(findList.size() < 5) {
            // Callers must handle null here rather than a shorter list.
            return null;
        }

        // findListからランダムに4つ選ぶ
        List<StampPosition> result = new ArrayList<>();
        // Collections.shuffle uses its own default random source; after it, the first four entries
        // are a random choice of four.
        Collections.shuffle(findList);

        // Safe to read indices 0..3 because the list has at least five entries at this point.
        result.add(findList.get(0));
        result.add(findList.get(1));
        result.add(findList.get(2));
        result.add(findList.get(3));

        // Always exactly four entries when not null.
        return result;
    }

    /**
     * Picks one uncollected cell at random, or returns null when all 350 are collected;
     * rollPityCounter uses it as the guaranteed reward.
     */
    public StampPosition pickAnyUncollected() {
        List<StampPosition> findList = new ArrayList<>();
        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                if(isCollected(c, s) == false) {
                    findList.add(new StampPosition(c, s));
                }
            }
        }

        // The empty check comes first so the random index is never asked for on a size of 0.
        if(findList.isEmpty()) return null;

        // The index comes from EnvironmentUtils.randomInt called with the list size and -1; the
        // result must fall in 0..size-1 for get to succeed.
        return findList.get(EnvironmentUtils.randomInt(findList.size(), -1));
    }

    /**
     * Returns column numbers, not positions, for the uncollected stamps of one row, in ascending
     * order; the list is empty when the row is complete. creatorIndex must be 0..34.
     */
    public List<Integer> listUncollectedInRow(int creatorIndex) {
        List<Integer> result = new ArrayList<Integer>();
        for(int s = 0; s < 10; ++s) {
            if(isCollected(creatorIndex, s) == false) {
                // Autoboxed to Integer, so callers removing from this list should keep remove(int)
                // and remove(Object) apart.
                result.add(s);
            }
        }
        return result;
    }

    /**
     * スタンプが取得済みか調べる。
     * @param creatorIndex 作者インデックス
     * @param stampIndex 番号
     * @return 取得済みならtrue
     */
    public boolean isCollected(int creatorIndex, int stampIndex) {
        // Requires load() to have run; before it the cell is null and this throws
        // NullPointerException.
        return states[creatorIndex][stampIndex].collected;
    }

    /**
     * Same count as countOwnedStamps, exposed publicly; used by getSurplus.
     */
    public int countCollected() {
        int count = 0;
        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                if(isCollected(c, s)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * All collected cells in row-major order: every hit in row 0 first, columns ascending, then
     * row 1, and so on.
     */
    public List<StampPosition> listCollected() {
        List<StampPosition> result = new ArrayList<>();

        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                if(isCollected(c, s)) {
                    result.add(new StampPosition(c, s));
                }
            }
        }

        return result;
    }

    /**
     * Collected cells of one row as full positions, columns ascending; the row index is copied
     * into each entry.
     */
    public List<StampPosition> listCollectedInRow(int creatorIndex) {
        List<StampPosition> result = new ArrayList<>();
        for(int s = 0; s < 10; ++s) {
            if(isCollected(creatorIndex, s)) {
                result.add(new StampPosition(creatorIndex, s));
            }
        }
        return result;
    }

    /**
     * Builds every grid cell from PreferenceStore and then appends twelve history slots. Other
     * methods rely on this having run: isCollected and its callers need the cells, and
     * recordHistory needs a non-empty history.
     */
    public void load() {
        PreferenceStore store = PreferenceStore.getInstance();

        for (int c = 0; c < 35; ++c) {
            for (int s = 0; s < 10; ++s) {
                // Each cell gets a new StampState, replacing whatever was there, so the grid
                // matches the store after this loop.
                states[c][s] = new StampState();
                // The third argument is the default for this column, true for columns 0..2 and
                // false for the rest.
                states[c][s].collected = store.isStampEnabled(c, s, defaultUnlocked[s]);
                // Read for every cell; collectExpired later compares it with the current time.
                states[c][s].timestamp = store.getStampGetTime(c, s);
            }
        }

        // Reads keys 0..11, the same twelve that recordHistory writes back once history has that
        // length. The entries are appended to the end of the list.
        for(int i = 0; i < 12; ++i) {
            // -1 is both the default for a missing key and the value recordHistory writes for an
            // empty slot.
            int creatorIndex = store.getInt("pref_history_creator_" + i, -1);
            int stampIndex = store.getInt("pref_history_stamp_" + i, -1);
            // Only the creator value decides emptiness; the stamp value is ignored when the
            // creator is -1.
            if (creatorIndex == -1) {
                history.add(null);
            } else {
                history.add(new StampPosition(creatorIndex, stampIndex));
            }
        }
    }

    /**
     * Returns false at the first uncollected cell found in row-major order; true only when all 350
     * are collected, that is when countCollected() returns 350.
     */
    public boolean isComplete() {
        for(int c = 0; c < 35; ++c) {
            for(int s = 0; s < 10; ++s) {
                if(isCollected(c, s) == false) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Maps one random number to a stamp or to a miss. r is in 0..2749; for r ≥ 1 the bucket is k =
     * (r - 1) / 10, with creator k / 7 and stamp 3 + k % 7, and r = 0 also lands in bucket 0.
     * Example: r = 125 gives k = 12, so creator 1, stamp 8. Only columns 3..9 can come out.
     */
    private StampPosition randomStamp() {
        // Math.random() is in [0, 1), so the cast truncates to 0..2749, 2750 values in all.
        int r = (int)(Math.random() * 2750);

        // This first bucket covers r = 0..10, eleven values; every later bucket covers ten, such
        // as 11..20 for (0, 4).
        if(r <= 10) {
            return new StampPosition(0, 3);
        } else if(r <= 20) {
            return new StampPosition(0, 4);
        } else if(r <= 30) {
            return new StampPosition(0, 5);
        } else if(r <= 40) {
            return new StampPosition(0, 6);
        } else if(r <= 50) {
            return new StampPosition(0, 7);
        } else if(r <= 60) {
            return new StampPosition(0, 8);
        } else if(r <= 70) {
            return new StampPosition(0, 9);
        } else if(r <= 80) {
            // Each creator row spans 70 values of r: row 0 covers 0..70, and row c from 1 on
            // covers 70c + 1 up to 70c + 70, so row 1 is 71..140.
            return new StampPosition(1, 3);
        } else if(r <= 90) {
            return new StampPosition(1, 4);
        } else if(r <= 100) {
            return new StampPosition(1, 5);
        } else if(r <= 110) {
            return new StampPosition(1, 6);
        } else if(r <= 120) {
            return new StampPosition(1, 7);
        } else if(r <= 130) {
            return new StampPosition(1, 8);
        } else if(r <= 140) {
            return new StampPosition(1, 9);
        } else if(r <= 150) {
            return new StampPosition(2, 3);
        } else if(r <= 160) {
            return new StampPosition(2, 4);
        } else if(r <= 170) {
            return new StampPosition(2, 5);
        } else if(r <= 180) {
            return new StampPosition(2, 6);
        } else if(r <= 190) {
            return new StampPosition(2, 7);
        } else if(r <= 200) {
            return new StampPosition(2, 8);
        } else if(r <= 210) {
            return new StampPosition(2, 9);
        } else if(r <= 220) {
            return new StampPosition(3, 3);
        } else if(r <= 230) {
            return new StampPosition(3, 4);
        } else if(r <= 240) {
            return new StampPosition(3, 5);
        } else if(r <= 250) {
            return new StampPosition(3, 6);
        } else if(r <= 260) {
            return new StampPosition(3, 7);
        } else if(r <= 270) {
            return new StampPosition(3, 8);
        } else if(r <= 280) {
            return new StampPosition(3, 9);
        } else if(r <= 290) {
            return new StampPosition(4, 3);
        } else if(r <= 300) {
            return new StampPosition(4, 4);
        } else if(r <= 310) {
            return new StampPosition(4, 5);
        } else if(r <= 320) {
            return new StampPosition(4, 6);
        } else if(r <= 330) {
            return new StampPosition(4, 7);
        } else if(r <= 340) {
            return new StampPosition(4, 8);
        } else if(r <= 350) {
            return new StampPosition(4, 9);
        } else if(r <= 360) {
            return new StampPosition(5, 3);
        } else if(r <= 370) {
            return new StampPosition(5, 4);
        } else if(r <= 380) {
            return new StampPosition(5, 5);
        } else if(r <= 390) {
            return new StampPosition(5, 6);
        } else if(r <= 400) {
            return new StampPosition(5, 7);
        } else if(r <= 410) {
            return new StampPosition(5, 8);
        } else if(r <= 420) {
            return new StampPosition(5, 9);
        } else if(r <= 430) {
            return new StampPosition(6, 3);
        } else if(r <= 440) {
            return new StampPosition(6, 4);
        } else if(r <= 450) {
            return new StampPosition(6, 5);
        } else if(r <= 460) {
            return new StampPosition(6, 6);
        } else if(r <= 470) {
            return new StampPosition(6, 7);
        } else if(r <= 480) {
            return new StampPosition(6, 8);
        } else if(r <= 490) {
            return new StampPosition(6, 9);
        } else if(r <= 500) {
            return new StampPosition(7, 3);
        } else if(r <= 510) {
            return new StampPosition(7, 4);
        } else if(r <= 520) {
            return new StampPosition(7, 5);
        } else if(r <= 530) {
            return new StampPosition(7, 6);
        } else if(r <= 540) {
            return new StampPosition(7, 7);
        } else if(r <= 550) {
            return new StampPosition(7, 8);
        } else if(r <= 560) {
            return new StampPosition(7, 9);
        } else if(r <= 570) {
            return new StampPosition(8, 3);
        } else if(r <= 580) {
            return new StampPosition(8, 4);
        } else if(r <= 590) {
            return new StampPosition(8, 5);
        } else if(r <= 600) {
            return new StampPosition(8, 6);
        } else if(r <= 610) {
            return new StampPosition(8, 7);
        } else if(r <= 620) {
            return new StampPosition(8, 8);
        } else if(r <= 630) {
            return new StampPosition(8, 9);
        } else if(r <= 640) {
            return new StampPosition(9, 3);
        } else if(r <= 650) {
            return new StampPosition(9, 4);
        } else if(r <= 660) {
            return new StampPosition(9, 5);
        } else if(r <= 670) {
            return new StampPosition(9, 6);
        } else if(r <= 680) {
            return new StampPosition(9, 7);
        } else if(r <= 690) {
            return new StampPosition(9, 8);
        } else if(r <= 700) {
            return new StampPosition(9, 9);
        } else if(r <= 710) {
            // Row 10 starts here, covering r = 701..770; 70 × 10 + 1 = 701.
            return new StampPosition(10, 3);
        } else if(r <= 720) {
            return new StampPosition(10, 4);
        } else if(r <= 730) {
            return new StampPosition(10, 5);
        } else if(r <= 740) {
            return new StampPosition(10, 6);
        } else if(r <= 750) {
            return new StampPosition(10, 7);
        } else if(r <= 760) {
            return new StampPosition(10, 8);
        } else if(r <= 770) {
            return new StampPosition(10, 9);
        } else if(r <= 780) {
            return new StampPosition(11, 3);
        } else if(r <= 790) {
            return new StampPosition(11, 4);
        } else if(r <= 800) {
            return new StampPosition(11, 5);
        } else if(r <= 810) {
            return new StampPosition(11, 6);
        } else if(r <= 820) {
            return new StampPosition(11, 7);
        } else if(r <= 830) {
            return new StampPosition(11, 8);
        } else if(r <= 840) {
            return new StampPosition(11, 9);
        } else if(r <= 850) {
            return new StampPosition(12, 3);
        } else if(r <= 860) {
            return new StampPosition(12, 4);
        } else if(r <= 870) {
            return new StampPosition(12, 5);
        } else if(r <= 880) {
            return new StampPosition(12, 6);
        } else if(r <= 890) {
            return new StampPosition(12, 7);
        } else if(r <= 900) {
            return new StampPosition(12, 8);
        } else if(r <= 910) {
            return new StampPosition(12, 9);
        } else if(r <= 920) {
            return new StampPosition(13, 3);
        } else if(r <= 930) {
            return new StampPosition(13, 4);
        } else if(r <= 940) {
            return new StampPosition(13, 5);
        } else if(r <= 950) {
            return new StampPosition(13, 6);
        } else if(r <= 960) {
            return new StampPosition(13, 7);
        } else if(r <= 970) {
            return new StampPosition(13, 8);
        } else if(r <= 980) {
            return new StampPosition(13, 9);
        } else if(r <= 990) {
            return new StampPosition(14, 3);
        } else if(r <= 1000) {
            return new StampPosition(14, 4);
        } else if(r <= 1010) {
            return new StampPosition(14, 5);
        } else if(r <= 1020) {
            return new StampPosition(14, 6);
        } else if(r <= 1030) {
            return new StampPosition(14, 7);
        } else if(r <= 1040) {
            return new StampPosition(14, 8);
        } else if(r <= 1050) {
            return new StampPosition(14, 9);
        } else if(r <= 1060) {
            return new StampPosition(15, 3);
        } else if(r <= 1070) {
            return new StampPosition(15, 4);
        } else if(r <= 1080) {
            return new StampPosition(15, 5);
        } else if(r <= 1090) {
            return new StampPosition(15, 6);
        } else if(r <= 1100) {
            return new StampPosition(15, 7);
        } else if(r <= 1110) {
            return new StampPosition(15, 8);
        } else if(r <= 1120) {
            return new StampPosition(15, 9);
        } else if(r <= 1130) {
            return new StampPosition(16, 3);
        } else if(r <= 1140) {
            return new StampPosition(16, 4);
        } else if(r <= 1150) {
            return new StampPosition(16, 5);
        } else if(r <= 1160) {
            return new StampPosition(16, 6);
        } else if(r <= 1170) {
            return new StampPosition(16, 7);
        } else if(r <= 1180) {
            return new StampPosition(16, 8);
        } else if(r <= 1190) {
            return new StampPosition(16, 9);
        } else if(r <= 1200) {
            return new StampPosition(17, 3);
        } else if(r <= 1210) {
            return new StampPosition(17, 4);
        } else if(r <= 1220) {
            return new StampPosition(17, 5);
        } else if(r <= 1230) {
            return new StampPosition(17, 6);
        } else if(r <= 1240) {
            return new StampPosition(17, 7);
        } else if(r <= 1250) {
            return new StampPosition(17, 8);
        } else if(r <= 1260) {
            return new StampPosition(17, 9);
        } else if(r <= 1270) {
            return new StampPosition(18, 3);
        } else if(r <= 1280) {
            return new StampPosition(18, 4);
        } else if(r <= 1290) {
            return new StampPosition(18, 5);
        } else if(r <= 1300) {
            return new StampPosition(18, 6);
        } else if(r <= 1310) {
            return new StampPosition(18, 7);
        } else if(r <= 1320) {
            return new StampPosition(18, 8);
        } else if(r <= 1330) {
            return new StampPosition(18, 9);
        } else if(r <= 1340) {
            return new StampPosition(19, 3);
        } else if(r <= 1350) {
            return new StampPosition(19, 4);
        } else if(r <= 1360) {
            return new StampPosition(19, 5);
        } else if(r <= 1370) {
            return new StampPosition(19, 6);
        } else if(r <= 1380) {
            return new StampPosition(19, 7);
        } else if(r <= 1390) {
            return new StampPosition(19, 8);
        } else if(r <= 1400) {
            // Row 19 starts here, covering r = 1331..1400.
            return new StampPosition(19, 9);
        } else if(r <= 1410) {
            return new StampPosition(20, 3);
        } else if(r <= 1420) {
            return new StampPosition(20, 4);
        } else if(r <= 1430) {
            return new StampPosition(20, 5);
        } else if(r <= 1440) {
            return new StampPosition(20, 6);
        } else if(r <= 1450) {
            return new StampPosition(20, 7);
        } else if(r <= 1460) {
            return new StampPosition(20, 8);
        } else if(r <= 1470) {
            return new StampPosition(20, 9);
        } else if(r <= 1480) {
            return new StampPosition(21, 3);
        } else if(r <= 1490) {
            return new StampPosition(21, 4);
        } else if(r <= 1500) {
            return new StampPosition(21, 5);
        } else if(r <= 1510) {
            return new StampPosition(21, 6);
        } else if(r <= 1520) {
            return new StampPosition(21, 7);
        } else if(r <= 1530) {
            return new StampPosition(21, 8);
        } else if(r <= 1540) {
            return new StampPosition(21, 9);
        } else if(r <= 1550) {
            return new StampPosition(22, 3);
        } else if(r <= 1560) {
            return new StampPosition(22, 4);
        } else if(r <= 1570) {
            return new StampPosition(22, 5);
        } else if(r <= 1580) {
            return new StampPosition(22, 6);
        } else if(r <= 1590) {
            return new StampPosition(22, 7);
        } else if(r <= 1600) {
            return new StampPosition(22, 8);
        } else if(r <= 1610) {
            return new StampPosition(22, 9);
        } else if(r <= 1620) {
            return new StampPosition(23, 3);
        } else if(r <= 1630) {
            return new StampPosition(23, 4);
        } else if(r <= 1640) {
            return new StampPosition(23, 5);
        } else if(r <= 1650) {
            return new StampPosition(23, 6);
        } else if(r <= 1660) {
            return new StampPosition(23, 7);
        } else if(r <= 1670) {
            return new StampPosition(23, 8);
        } else if(r <= 1680) {
            return new StampPosition(23, 9);
        } else if(r <= 1690) {
            return new StampPosition(24, 3);
        } else if(r <= 1700) {
            return new StampPosition(24, 4);
        } else if(r <= 1710) {
            return new StampPosition(24, 5);
        } else if(r <= 1720) {
            return new StampPosition(24, 6);
        } else if(r <= 1730) {
            return new StampPosition(24, 7);
        } else if(r <= 1740) {
            return new StampPosition(24, 8);
        } else if(r <= 1750) {
            return new StampPosition(24, 9);
        } else if(r <= 1760) {
            return new StampPosition(25, 3);
        } else if(r <= 1770) {
            return new StampPosition(25, 4);
        } else if(r <= 1780) {
            return new StampPosition(25, 5);
        } else if(r <= 1790) {
            return new StampPosition(25, 6);
        } else if(r <= 1800) {
            return new StampPosition(25, 7);
        } else if(r <= 1810) {
            return new StampPosition(25, 8);
        } else if(r <= 1820) {
            return new StampPosition(25, 9);
        } else if(r <= 1830) {
            return new StampPosition(26, 3);
        } else if(r <= 1840) {
            return new StampPosition(26, 4);
        } else if(r <= 1850) {
            return new StampPosition(26, 5);
        } else if(r <= 1860) {
            return new StampPosition(26, 6);
        } else if(r <= 1870) {
            return new StampPosition(26, 7);
        } else if(r <= 1880) {
            return new StampPosition(26, 8);
        } else if(r <= 1890) {
            return new StampPosition(26, 9);
        } else if(r <= 1900) {
            return new StampPosition(27, 3);
        } else if(r <= 1910) {
            return new StampPosition(27, 4);
        } else if(r <= 1920) {
            return new StampPosition(27, 5);
        } else if(r <= 1930) {
            return new StampPosition(27, 6);
        } else if(r <= 1940) {
            return new StampPosition(27, 7);
        } else if(r <= 1950) {
            return new StampPosition(27, 8);
        } else if(r <= 1960) {
            return new StampPosition(27, 9);
        } else if(r <= 1970) {
            return new StampPosition(28, 3);
        } else if(r <= 1980) {
            return new StampPosition(28, 4);
        } else if(r <= 1990) {
            return new StampPosition(28, 5);
        } else if(r <= 2000) {
            return new StampPosition(28, 6);
        } else if(r <= 2010) {
            return new StampPosition(28, 7);
        } else if(r <= 2020) {
            return new StampPosition(28, 8);
        } else if(r <= 2030) {
            return new StampPosition(28, 9);
        } else if(r <= 2040) {
            return new StampPosition(29, 3);
        } else if(r <= 2050) {
            return new StampPosition(29, 4);
        } else if(r <= 2060) {
            return new StampPosition(29, 5);
        } else if(r <= 2070) {
            return new StampPosition(29, 6);
        } else if(r <= 2080) {
            return new StampPosition(29, 7);
        } else if(r <= 2090) {
            return new StampPosition(29, 8);
        } else if(r <= 2100) {
            return new StampPosition(29, 9);
        } else if(r <= 2110) {
            return new StampPosition(30, 3);
        } else if(r <= 2120) {
            return new StampPosition(30, 4);
        } else if(r <= 2130) {
            return new StampPosition(30, 5);
        } else if(r <= 2140) {
            return new StampPosition(30, 6);
        } else if(r <= 2150) {
            return new StampPosition(30, 7);
        } else if(r <= 2160) {
            return new StampPosition(30, 8);
        } else if(r <= 2170) {
            return new StampPosition(30, 9);
        } else if(r <= 2180) {
            return new StampPosition(31, 3);
        } else if(r <= 2190) {
            return new StampPosition(31, 4);
        } else if(r <= 2200) {
            return new StampPosition(31, 5);
        } else if(r <= 2210) {
            return new StampPosition(31, 6);
        } else if(r <= 2220) {
            return new StampPosition(31, 7);
        } else if(r <= 2230) {
            return new StampPosition(31, 8);
        } else if(r <= 2240) {
            return new StampPosition(31, 9);
        } else if(r <= 2250) {
            return new StampPosition(32, 3);
        } else if(r <= 2260) {
            return new StampPosition(32, 4);
        } else if(r <= 2270) {
            return new StampPosition(32, 5);
        } else if(r <= 2280) {
            return new StampPosition(32, 6);
        } else if(r <= 2290) {
            return new StampPosition(32, 7);
        } else if(r <= 2300) {
            return new StampPosition(32, 8);
        } else if(r <= 2310) {
            return new StampPosition(32, 9);
        } else if(r <= 2320) {
            return new StampPosition(33, 3);
        } else if(r <= 2330) {
            return new StampPosition(33, 4);
        } else if(r <= 2340) {
            return new StampPosition(33, 5);
        } else if(r <= 2350) {
            return new StampPosition(33, 6);
        } else if(r <= 2360) {
            return new StampPosition(33, 7);
        } else if(r <= 2370) {
            return new StampPosition(33, 8);
        } else if(r <= 2380) {
            return new StampPosition(33, 9);
        } else if(r <= 2390) {
            // Row 34, the last, covers r = 2381..2450.
            return new StampPosition(34, 3);
        } else if(r <= 2400) {
            return new StampPosition(34, 4);
        } else if(r <= 2410) {
            return new StampPosition(34, 5);
        } else if(r <= 2420) {
            return new StampPosition(34, 6);
        } else if(r <= 2430) {
            return new StampPosition(34, 7);
        } else if(r <= 2440) {
            return new StampPosition(34, 8);
        } else if(r <= 2450) {
            // Last hit, r = 2441..2450 for (34, 9). Hits cover r = 0..2450, which is 2451 of 2750
            // values, so each ten-value stamp has probability 10/2750, about 0.36%.
            return new StampPosition(34, 9);
        } else {
            // ハズレ
            return null;
        }
    }

    /**
     * Consecutive-loss counter stored in PreferenceStore. Starting from 0, each of ten straight
     * losses raises it to 10 and returns null; on the eleventh straight loss it reads 10, resets
     * to 0 and returns pickAnyUncollected(). That pick is null when every stamp is collected, and
     * the counter is reset anyway.
     */
    private StampPosition rollPityCounter() {
        // 連続外れたカウントを取得する
        int losingCount = PreferenceStore.getInstance().getContinuouslyLose();

        // >= rather than == also covers a stored value above 10, which resets on the next loss.
        if(losingCount >= 10) {
            // 一度リセットする
            PreferenceStore.getInstance().setContinuouslyLose(0);

            // ここで未取得スタンプの中からランダムにスタンプを選べる
            return pickAnyUncollected();
        } else {
            // カウンタを増やして普通にhitなしを返す
            PreferenceStore.getInstance().setContinuouslyLose(losingCount + 1);
            // A plain loss; the counter was already raised on the previous line.
            return null;
        }
    }

    /**
     * One lottery draw. A weighted pick of a still-uncollected stamp returns it and resets the
     * loss counter; a miss or an already collected pick goes to rollPityCounter. Neither this
     * method nor the ones it calls change a collected flag, so a returned position stays
     * uncollected until setCollected is called.
     */
    public StampPosition drawStamp() {
        StampPosition result = randomStamp();

        // The null check must come first, since a miss returns null and reading its fields would
        // throw. An already collected hit counts as a loss, just like a miss.
        if(result != null && isCollected(result.creatorIndex, result.stampIndex) == false) {
            // 当たったのでカウンタはリセットする
            PreferenceStore.getInstance().setContinuouslyLose(0);
            // The counter is reset only here and in rollPityCounter's payout branch.
            return result;
        }

        // Returns null for an ordinary loss, or a random uncollected stamp when the counter has
        // reached 10.
        return rollPityCounter();
    }

    /**
     * Keeps memory and storage in step by writing the grid cell and the stored value together. The
     * timestamp is not changed, and the indices are not checked beyond the array access.
     */
    public void setCollected(int creatorIndex, int stampIndex, boolean collected) {
        // Requires load() to have created the cell; a null cell throws NullPointerException before
        // anything is stored.
        states[creatorIndex][stampIndex].collected = collected;
        PreferenceStore.getInstance().setStampEnabled(creatorIndex, stampIndex, collected);
    }

    /**
     * Drawable IDs per cell, laid out like the states grid: row = creatorIndex 0..34, column =
     * stampIndex 0..9. The resource names count from one, so entry [c][s] is img_stamp_ with c + 1
     * and s + 1 as two digits; [0][0] is img_stamp_01_01 and [34][9] is img_stamp_35_10.
     */
    public static final int[][] stampImages = {
            {
                    R.drawable.img_stamp_01_01,
                    R.drawable.img_stamp_01_02,
                    R.drawable.img_stamp_01_03,
                    R.drawable.img_stamp_01_04,
                    R.drawable.img_stamp_01_05,
                    R.drawable.img_stamp_01_06,
                    R.drawable.img_stamp_01_07,
                    R.drawable.img_stamp_01_08,
                    R.drawable.img_stamp_01_09,
                    R.drawable.img_stamp_01_10
            },
            {
                    R.drawable.img_stamp_02_01,
                    R.drawable.img_stamp_02_02,
                    R.drawable.img_stamp_02_03,
                    R.drawable.img_stamp_02_04,
                    R.drawable.img_stamp_02_05,
                    R.drawable.img_stamp_02_06,
                    R.drawable.img_stamp_02_07,
                    R.drawable.img_stamp_02_08,
                    R.drawable.img_stamp_02_09,
                    R.drawable.img_stamp_02_10
            },
            {
                    R.drawable.img_stamp_03_01,
                    R.drawable.img_stamp_03_02,
                    R.drawable.img_stamp_03_03,
                    R.drawable.img_stamp_03_04,
                    R.drawable.img_stamp_03_05,
                    R.drawable.img_stamp_03_06,
                    R.drawable.img_stamp_03_07,
                    R.drawable.img_stamp_03_08,
                    R.drawable.img_stamp_03_09,
                    R.drawable.img_stamp_03_10
            },
            {
                    R.drawable.img_stamp_04_01,
                    R.drawable.img_stamp_04_02,
                    R.drawable.img_stamp_04_03,
                    R.drawable.img_stamp_04_04,
                    R.drawable.img_stamp_04_05,
                    R.drawable.img_stamp_04_06,
                    R.drawable.img_stamp_04_07,
                    R.drawable.img_stamp_04_08,
                    R.drawable.img_stamp_04_09,
                    R.drawable.img_stamp_04_10
            },
            {
                    R.drawable.img_stamp_05_01,
                    R.drawable.img_stamp_05_02,
                    R.drawable.img_stamp_05_03,
                    R.drawable.img_stamp_05_04,
                    R.drawable.img_stamp_05_05,
                    R.drawable.img_stamp_05_06,
                    R.drawable.img_stamp_05_07,
                    R.drawable.img_stamp_05_08,
                    R.drawable.img_stamp_05_09,
                    R.drawable.img_stamp_05_10
            },
            {
                    R.drawable.img_stamp_06_01,
                    R.drawable.img_stamp_06_02,
                    R.drawable.img_stamp_06_03,
                    R.drawable.img_stamp_06_04,
                    R.drawable.img_stamp_06_05,
                    R.drawable.img_stamp_06_06,
                    R.drawable.img_stamp_06_07,
                    R.drawable.img_stamp_06_08,
                    R.drawable.img_stamp_06_09,
                    R.drawable.img_stamp_06_10
            },
            {
                    R.drawable.img_stamp_07_01,
                    R.drawable.img_stamp_07_02,
                    R.drawable.img_stamp_07_03,
                    R.drawable.img_stamp_07_04,
                    R.drawable.img_stamp_07_05,
                    R.drawable.img_stamp_07_06,
                    R.drawable.img_stamp_07_07,
                    R.drawable.img_stamp_07_08,
                    R.drawable.img_stamp_07_09,
                    R.drawable.img_stamp_07_10
            },
            {
                    R.drawable.img_stamp_08_01,
                    R.drawable.img_stamp_08_02,
                    R.drawable.img_stamp_08_03,
                    R.drawable.img_stamp_08_04,
                    R.drawable.img_stamp_08_05,
                    R.drawable.img_stamp_08_06,
                    R.drawable.img_stamp_08_07,
                    R.drawable.img_stamp_08_08,
                    R.drawable.img_stamp_08_09,
                    R.drawable.img_stamp_08_10
            },
            {
                    R.drawable.img_stamp_09_01,
                    R.drawable.img_stamp_09_02,
                    R.drawable.img_stamp_09_03,
                    R.drawable.img_stamp_09_04,
                    R.drawable.img_stamp_09_05,
                    R.drawable.img_stamp_09_06,
                    R.drawable.img_stamp_09_07,
                    R.drawable.img_stamp_09_08,
                    R.drawable.img_stamp_09_09,
                    R.drawable.img_stamp_09_10
            },
            {
                    R.drawable.img_stamp_10_01,
                    R.drawable.img_stamp_10_02,
                    R.drawable.img_stamp_10_03,
                    R.drawable.img_stamp_10_04,
                    R.drawable.img_stamp_10_05,
                    R.drawable.img_stamp_10_06,
                    R.drawable.img_stamp_10_07,
                    R.drawable.img_stamp_10_08,
                    R.drawable.img_stamp_10_09,
                    R.drawable.img_stamp_10_10
            },
            {
                    R.drawable.img_stamp_11_01,
                    R.drawable.img_stamp_11_02,
                    R.drawable.img_stamp_11_03,
                    R.drawable.img_stamp_11_04,
                    R.drawable.img_stamp_11_05,
                    R.drawable.img_stamp_11_06,
                    R.drawable.img_stamp_11_07,
                    R.drawable.img_stamp_11_08,
                    R.drawable.img_stamp_11_09,
                    R.drawable.img_stamp_11_10
            },
            {
                    R.drawable.img_stamp_12_01,
                    R.drawable.img_stamp_12_02,
                    R.drawable.img_stamp_12_03,
                    R.drawable.img_stamp_12_04,
                    R.drawable.img_stamp_12_05,
                    R.drawable.img_stamp_12_06,
                    R.drawable.img_stamp_12_07,
                    R.drawable.img_stamp_12_08,
                    R.drawable.img_stamp_12_09,
                    R.drawable.img_stamp_12_10
            },
            {
                    R.drawable.img_stamp_13_01,
                    R.drawable.img_stamp_13_02,
                    R.drawable.img_stamp_13_03,
                    R.drawable.img_stamp_13_04,
                    R.drawable.img_stamp_13_05,
                    R.drawable.img_stamp_13_06,
                    R.drawable.img_stamp_13_07,
                    R.drawable.img_stamp_13_08,
                    R.drawable.img_stamp_13_09,
                    R.drawable.img_stamp_13_10
            },
            {
                    R.drawable.img_stamp_14_01,
                    R.drawable.img_stamp_14_02,
                    R.drawable.img_stamp_14_03,
                    R.drawable.img_stamp_14_04,
                    R.drawable.img_stamp_14_05,
                    R.drawable.img_stamp_14_06,
                    R.drawable.img_stamp_14_07,
                    R.drawable.img_stamp_14_08,
                    R.drawable.img_stamp_14_09,
                    R.drawable.img_stamp_14_10
            },
            {
                    R.drawable.img_stamp_15_01,
                    R.drawable.img_stamp_15_02,
                    R.drawable.img_stamp_15_03,
                    R.drawable.img_stamp_15_04,
                    R.drawable.img_stamp_15_05,
                    R.drawable.img_stamp_15_06,
                    R.drawable.img_stamp_15_07,
                    R.drawable.img_stamp_15_08,
                    R.drawable.img_stamp_15_09,
                    R.drawable.img_stamp_15_10
            },
            {
                    R.drawable.img_stamp_16_01,
                    R.drawable.img_stamp_16_02,
                    R.drawable.img_stamp_16_03,
                    R.drawable.img_stamp_16_04,
                    R.drawable.img_stamp_16_05,
                    R.drawable.img_stamp_16_06,
                    R.drawable.img_stamp_16_07,
                    R.drawable.img_stamp_16_08,
                    R.drawable.img_stamp_16_09,
                    R.drawable.img_stamp_16_10
            },
            {
                    R.drawable.img_stamp_17_01,
                    R.drawable.img_stamp_17_02,
                    R.drawable.img_stamp_17_03,
                    R.drawable.img_stamp_17_04,
                    R.drawable.img_stamp_17_05,
                    R.drawable.img_stamp_17_06,
                    R.drawable.img_stamp_17_07,
                    R.drawable.img_stamp_17_08,
                    R.drawable.img_stamp_17_09,
                    R.drawable.img_stamp_17_10
            },
            {
                    R.drawable.img_stamp_18_01,
                    R.drawable.img_stamp_18_02,
                    R.drawable.img_stamp_18_03,
                    R.drawable.img_stamp_18_04,
                    R.drawable.img_stamp_18_05,
                    R.drawable.img_stamp_18_06,
                    R.drawable.img_stamp_18_07,
                    R.drawable.img_stamp_18_08,
                    R.drawable.img_stamp_18_09,
                    R.drawable.img_stamp_18_10
            },
            {
                    R.drawable.img_stamp_19_01,
                    R.drawable.img_stamp_19_02,
                    R.drawable.img_stamp_19_03,
                    R.drawable.img_stamp_19_04,
                    R.drawable.img_stamp_19_05,
                    R.drawable.img_stamp_19_06,
                    R.drawable.img_stamp_19_07,
                    R.drawable.img_stamp_19_08,
                    R.drawable.img_stamp_19_09,
                    R.drawable.img_stamp_19_10
            },
            {
                    R.drawable.img_stamp_20_01,
                    R.drawable.img_stamp_20_02,
                    R.drawable.img_stamp_20_03,
                    R.drawable.img_stamp_20_04,
                    R.drawable.img_stamp_20_05,
                    R.drawable.img_stamp_20_06,
                    R.drawable.img_stamp_20_07,
                    R.drawable.img_stamp_20_08,
                    R.drawable.img_stamp_20_09,
                    R.drawable.img_stamp_20_10
            },
            {
                    R.drawable.img_stamp_21_01,
                    R.drawable.img_stamp_21_02,
                    R.drawable.img_stamp_21_03,
                    R.drawable.img_stamp_21_04,
                    R.drawable.img_stamp_21_05,
                    R.drawable.img_stamp_21_06,
                    R.drawable.img_stamp_21_07,
                    R.drawable.img_stamp_21_08,
                    R.drawable.img_stamp_21_09,
                    R.drawable.img_stamp_21_10
            },
            {
                    R.drawable.img_stamp_22_01,
                    R.drawable.img_stamp_22_02,
                    R.drawable.img_stamp_22_03,
                    R.drawable.img_stamp_22_04,
                    R.drawable.img_stamp_22_05,
                    R.drawable.img_stamp_22_06,
                    R.drawable.img_stamp_22_07,
                    R.drawable.img_stamp_22_08,
                    R.drawable.img_stamp_22_09,
                    R.drawable.img_stamp_22_10
            },
            {
                    R.drawable.img_stamp_23_01,
                    R.drawable.img_stamp_23_02,
                    R.drawable.img_stamp_23_03,
                    R.drawable.img_stamp_23_04,
                    R.drawable.img_stamp_23_05,
                    R.drawable.img_stamp_23_06,
                    R.drawable.img_stamp_23_07,
                    R.drawable.img_stamp_23_08,
                    R.drawable.img_stamp_23_09,
                    R.drawable.img_stamp_23_10
            },
            {
                    R.drawable.img_stamp_24_01,
                    R.drawable.img_stamp_24_02,
                    R.drawable.img_stamp_24_03,
                    R.drawable.img_stamp_24_04,
                    R.drawable.img_stamp_24_05,
                    R.drawable.img_stamp_24_06,
                    R.drawable.img_stamp_24_07,
                    R.drawable.img_stamp_24_08,
                    R.drawable.img_stamp_24_09,
                    R.drawable.img_stamp_24_10
            },
            {
                    R.drawable.img_stamp_25_01,
                    R.drawable.img_stamp_25_02,
                    R.drawable.img_stamp_25_03,
                    R.drawable.img_stamp_25_04,
                    R.drawable.img_stamp_25_05,
                    R.drawable.img_stamp_25_06,
                    R.drawable.img_stamp_25_07,
                    R.drawable.img_stamp_25_08,
                    R.drawable.img_stamp_25_09,
                    R.drawable.img_stamp_25_10
            },
            {
                    R.drawable.img_stamp_26_01,
                    R.drawable.img_stamp_26_02,
                    R.drawable.img_stamp_26_03,
                    R.drawable.img_stamp_26_04,
                    R.drawable.img_stamp_26_05,
                    R.drawable.img_stamp_26_06,
                    R.drawable.img_stamp_26_07,
                    R.drawable.img_stamp_26_08,
                    R.drawable.img_stamp_26_09,
                    R.drawable.img_stamp_26_10
            },
            {
                    R.drawable.img_stamp_27_01,
                    R.drawable.img_stamp_27_02,
                    R.drawable.img_stamp_27_03,
                    R.drawable.img_stamp_27_04,
                    R.drawable.img_stamp_27_05,
                    R.drawable.img_stamp_27_06,
                    R.drawable.img_stamp_27_07,
                    R.drawable.img_stamp_27_08,
                    R.drawable.img_stamp_27_09,
                    R.drawable.img_stamp_27_10
            },
            {
                    R.drawable.img_stamp_28_01,
                    R.drawable.img_stamp_28_02,
                    R.drawable.img_stamp_28_03,
                    R.drawable.img_stamp_28_04,
                    R.drawable.img_stamp_28_05,
                    R.drawable.img_stamp_28_06,
                    R.drawable.img_stamp_28_07,
                    R.drawable.img_stamp_28_08,
                    R.drawable.img_stamp_28_09,
                    R.drawable.img_stamp_28_10
            },
            {
                    R.drawable.img_stamp_29_01,
                    R.drawable.img_stamp_29_02,
                    R.drawable.img_stamp_29_03,
                    R.drawable.img_stamp_29_04,
                    R.drawable.img_stamp_29_05,
                    R.drawable.img_stamp_29_06,
                    R.drawable.img_stamp_29_07,
                    R.drawable.img_stamp_29_08,
                    R.drawable.img_stamp_29_09,
                    R.drawable.img_stamp_29_10
            },
            {
                    R.drawable.img_stamp_30_01,
                    R.drawable.img_stamp_30_02,
                    R.drawable.img_stamp_30_03,
                    R.drawable.img_stamp_30_04,
                    R.drawable.img_stamp_30_05,
                    R.drawable.img_stamp_30_06,
                    R.drawable.img_stamp_30_07,
                    R.drawable.img_stamp_30_08,
                    R.drawable.img_stamp_30_09,
                    R.drawable.img_stamp_30_10
            },
            {
                    R.drawable.img_stamp_31_01,
                    R.drawable.img_stamp_31_02,
                    R.drawable.img_stamp_31_03,
                    R.drawable.img_stamp_31_04,
                    R.drawable.img_stamp_31_05,
                    R.drawable.img_stamp_31_06,
                    R.drawable.img_stamp_31_07,
                    R.drawable.img_stamp_31_08,
                    R.drawable.img_stamp_31_09,
                    R.drawable.img_stamp_31_10
            },
            {
                    R.drawable.img_stamp_32_01,
                    R.drawable.img_stamp_32_02,
                    R.drawable.img_stamp_32_03,
                    R.drawable.img_stamp_32_04,
                    R.drawable.img_stamp_32_05,
                    R.drawable.img_stamp_32_06,
                    R.drawable.img_stamp_32_07,
                    R.drawable.img_stamp_32_08,
                    R.drawable.img_stamp_32_09,
                    R.drawable.img_stamp_32_10
            },
            {
                    R.drawable.img_stamp_33_01,
                    R.drawable.img_stamp_33_02,
                    R.drawable.img_stamp_33_03,
                    R.drawable.img_stamp_33_04,
                    R.drawable.img_stamp_33_05,
                    R.drawable.img_stamp_33_06,
                    R.drawable.img_stamp_33_07,
                    R.drawable.img_stamp_33_08,
                    R.drawable.img_stamp_33_09,
                    R.drawable.img_stamp_33_10
            },
            {
                    R.drawable.img_stamp_34_01,
                    R.drawable.img_stamp_34_02,
                    R.drawable.img_stamp_34_03,
                    R.drawable.img_stamp_34_04,
                    R.drawable.img_stamp_34_05,
                    R.drawable.img_stamp_34_06,
                    R.drawable.img_stamp_34_07,
                    R.drawable.img_stamp_34_08,
                    R.drawable.img_stamp_34_09,
                    R.drawable.img_stamp_34_10
            },
            {
                    R.drawable.img_stamp_35_01,
                    R.drawable.img_stamp_35_02,
                    R.drawable.img_stamp_35_03,
                    R.drawable.img_stamp_35_04,
                    R.drawable.img_stamp_35_05,
                    R.drawable.img_stamp_35_06,
                    R.drawable.img_stamp_35_07,
                    R.drawable.img_stamp_35_08,
                    R.drawable.img_stamp_35_09,
                    R.drawable.img_stamp_35_10
            }
    };

    public static final int creatorInfo[][] = {
            {
                    // インデックス0
                    R.drawable.img_line_01, // LINE
                    R.drawable.img_twitter_01, // TWITTER
                    R.string.creators_copyright_01, // 著作権表記
                    R.string.creators_name_01, // 表示名
                    R.string.creators_line_01, // LINEストア
                    R.string.creators_twitter_01 // TWITTER ID
            },
            {
                    // インデックス1
                    R.drawable.img_line_02, // LINE
                    R.drawable.img_twitter_02, // TWITTER
                    R.string.creators_copyright_02, // 著作権表記
                    R.string.creators_name_02, // 表示名
                    R.string.creators_line_02, // LINEストア
                    R.string.creators_twitter_02 // TWITTER ID
            },
            {
                    // インデックス2
                    R.drawable.img_line_03, // LINE
                    R.drawable.img_twitter_03, // TWITTER
                    R.string.creators_copyright_03, // 著作権表記
                    R.string.creators_name_03, // 表示名
                    R.string.creators_line_03, // LINEストア
                    R.string.creators_twitter_03 // TWITTER ID
            },
            {
                    // インデックス3
                    R.drawable.img_line_04, // LINE
                    R.drawable.img_twitter_04, // TWITTER
                    R.string.creators_copyright_04, // 著作権表記
                    R.string.creators_name_04, // 表示名
                    R.string.creators_line_04, // LINEストア
                    R.string.creators_twitter_04 // TWITTER ID
            },
            {
                    // インデックス4
                    R.drawable.img_line_05, // LINE
                    R.drawable.img_twitter_05, // TWITTER
                    R.string.creators_copyright_05, // 著作権表記
                    R.string.creators_name_05, // 表示名
                    R.string.creators_line_05, // LINEストア
                    R.string.creators_twitter_05 // TWITTER ID
            },
            {
                    // インデックス5
                    R.drawable.img_line_06, // LINE
                    R.drawable.img_twitter_06, // TWITTER
                    R.string.creators_copyright_06, // 著作権表記
                    R.string.creators_name_06, // 表示名
                    R.string.creators_line_06, // LINEストア
                    R.string.creators_twitter_06 // TWITTER ID
            },
            {
                    // インデックス6
                    R.drawable.img_line_07, // LINE
                    R.drawable.img_twitter_07, // TWITTER
                    R.string.creators_copyright_07, // 著作権表記
                    R.string.creators_name_07, // 表示名
                    R.string.creators_line_07, // LINEストア
                    R.string.creators_twitter_07 // TWITTER ID
            },
            {
                    // インデックス7
                    R.drawable.img_line_08, // LINE
                    R.drawable.img_twitter_08, // TWITTER
                    R.string.creators_copyright_08, // 著作権表記
                    R.string.creators_name_08, // 表示名
                    R.string.creators_line_08, // LINEストア
                    R.string.creators_twitter_08 // TWITTER ID
            },
            {
                    // インデックス8
                    R.drawable.img_line_09, // LINE
                    R.drawable.img_twitter_09, // TWITTER
                    R.string.creators_copyright_09, // 著作権表記
                    R.string.creators_name_09, // 表示名
                    R.string.creators_line_09, // LINEストア
                    R.string.creators_twitter_09 // TWITTER ID
            },
            {
                    // インデックス9
                    R.drawable.img_line_10, // LINE
                    R.drawable.img_twitter_10, // TWITTER
                    R.string.creators_copyright_10, // 著作権表記
                    R.string.creators_name_10, // 表示名
                    R.string.creators_line_10, // LINEストア
                    R.string.creators_twitter_10 // TWITTER ID
            },
            {
                    // インデックス10
                    R.drawable.img_line_11, // LINE
                    R.drawable.img_twitter_11, // TWITTER
                    R.string.creators_copyright_11, // 著作権表記
                    R.string.creators_name_11, // 表示名
                    R.string.creators_line_11, // LINEストア
                    R.string.creators_twitter_11 // TWITTER ID
            },
            {
                    // インデックス11
                    R.drawable.img_line_12, // LINE
                    R.drawable.img_twitter_12, // TWITTER
                    R.string.creators_copyright_12, // 著作権表記
                    R.string.creators_name_12, // 表示名
                    R.string.creators_line_12, // LINEストア
                    R.string.creators_twitter_12 // TWITTER ID
            },
            {
                    // インデックス12
                    R.drawable.img_line_13, // LINE
                    R.drawable.img_twitter_13, // TWITTER
                    R.string.creators_copyright_13, // 著作権表記
                    R.string.creators_name_13, // 表示名
                    R.string.creators_line_13, // LINEストア
                    R.string.creators_twitter_13 // TWITTER ID
            },
            {
                    // インデックス13
                    R.drawable.img_line_14,
                    R.drawable.img_twitter_14,
                    R.string.creators_copyright_14,
                    R.string.creators_name_14,
                    R.string.creators_line_14,
                    R.string.creators_twitter_14
            },
            {
                    // インデックス14
                    R.drawable.img_line_15,
                    R.drawable.img_twitter_15,
                    R.string.creators_copyright_15,
                    R.string.creators_name_15,
                    R.string.creators_line_15,
                    R.string.creators_twitter_15
            },
            {
                    // インデックス15
                    R.drawable.img_line_16,
                    R.drawable.img_twitter_16,
                    R.string.creators_copyright_16,
                    R.string.creators_name_16,
                    R.string.creators_line_16,
                    R.string.creators_twitter_16
            },
            {
                    // インデックス16
                    R.drawable.img_line_17,
                    R.drawable.img_twitter_17,
                    R.string.creators_copyright_17,
                    R.string.creators_name_17,
                    R.string.creators_line_17,
                    R.string.creators_twitter_17
            },
            {
                    // インデックス17
                    R.drawable.img_line_18,
                    R.drawable.img_twitter_18,
                    R.string.creators_copyright_18,
                    R.string.creators_name_18,
                    R.string.creators_line_18,
                    R.string.creators_twitter_18
            },
            {
                    // インデックス18
                    R.drawable.img_line_19,
                    R.drawable.img_twitter_19,
                    R.string.creators_copyright_19,
                    R.string.creators_name_19,
                    R.string.creators_line_19,
                    R.string.creators_twitter_19
            },
            {
                    // インデックス19
                    R.drawable.img_line_20,
                    R.drawable.img_twitter_20,
                    R.string.creators_copyright_20,
                    R.string.creators_name_20,
                    R.string.creators_line_20,
                    R.string.creators_twitter_20
            },
            {
                    // インデックス20
                    R.drawable.img_line_21,
                    R.drawable.img_twitter_21,
                    R.string.creators_copyright_21,
                    R.string.creators_name_21,
                    R.string.creators_line_21,
                    R.string.creators_twitter_21
            },
            {
                    // インデックス21
                    R.drawable.img_line_22,
                    R.drawable.img_twitter_22,
                    R.string.creators_copyright_22,
                    R.string.creators_name_22,
                    R.string.creators_line_22,
                    R.string.creators_twitter_22
            },
            {
                    // インデックス22
                    R.drawable.img_line_23,
                    R.drawable.img_twitter_23,
                    R.string.creators_copyright_23,
                    R.string.creators_name_23,
                    R.string.creators_line_23,
                    R.string.creators_twitter_23
            },
            {
                    // インデックス23
                    R.drawable.img_line_24,
                    R.drawable.img_twitter_24,
                    R.string.creators_copyright_24,
                    R.string.creators_name_24,
                    R.string.creators_line_24,
                    R.string.creators_twitter_24
            },
            {
                    // インデックス24
                    R.drawable.img_line_25,
                    R.drawable.img_twitter_25,
                    R.string.creators_copyright_25,
                    R.string.creators_name_25,
                    R.string.creators_line_25,
                    R.string.creators_twitter_25
            },
            {
                    // インデックス25
                    R.drawable.img_line_26,
                    R.drawable.img_twitter_26,
                    R.string.creators_copyright_26,
                    R.string.creators_name_26,
                    R.string.creators_line_26,
                    R.string.creators_twitter_26
            },
            {
                    // インデックス26
                    R.drawable.img_line_27,
                    R.drawable.img_twitter_27,
                    R.string.creators_copyright_27,
                    R.string.creators_name_27,
                    R.string.creators_line_27,
                    R.string.creators_twitter_27
            },
            {
                    // インデックス27
                    R.drawable.img_line_28,
                    R.drawable.img_twitter_28,
                    R.string.creators_copyright_28,
                    R.string.creators_name_28,
                    R.string.creators_line_28,
                    R.string.creators_twitter_28
            },
            {
                    // インデックス28
                    R.drawable.img_line_29,
                    R.drawable.img_twitter_29,
                    R.string.creators_copyright_29,
                    R.string.creators_name_29,
                    R.string.creators_line_29,
                    R.string.creators_twitter_29
            },
            {
                    // インデックス29
                    R.drawable.img_line_30,
                    R.drawable.img_twitter_30,
                    R.string.creators_copyright_30,
                    R.string.creators_name_30,
                    R.string.creators_line_30,
                    R.string.creators_twitter_30
            },
            {
                    // インデックス30
                    R.drawable.img_line_31,
                    R.drawable.img_twitter_31,
                    R.string.creators_copyright_31,
                    R.string.creators_name_31,
                    R.string.creators_line_31,
                    R.string.creators_twitter_31
            },
            {
                    // インデックス31
                    R.drawable.img_line_32,
                    R.drawable.img_twitter_32,
                    R.string.creators_copyright_32,
                    R.string.creators_name_32,
                    R.string.creators_line_32,
                    R.string.creators_twitter_32
            },
            {
                    // インデックス32
                    R.drawable.img_line_33,
                    R.drawable.img_twitter_33,
                    R.string.creators_copyright_33,
                    R.string.creators_name_33,
                    R.string.creators_line_33,
                    R.string.creators_twitter_33
            },
            {
                    // インデックス33
                    R.drawable.img_line_34,
                    R.drawable.img_twitter_34,
                    R.string.creators_copyright_34,
                    R.string.creators_name_34,
                    R.string.creators_line_34,
                    R.string.creators_twitter_34
            },
            {
                    // インデックス34
                    R.drawable.img_line_35,
                    R.drawable.img_twitter_35,
                    R.string.creators_copyright_35,
                    R.string.creators_name_35,
                    R.string.creators_line_35,
                    R.string.creators_twitter_35
            },
    };
}
