/*
 * Holds one item's attributes on top of Entity's id, timestamps, log and data: name, brand,
 * colour, gender, count, unit cost, acquisition way, lending, notes, image, a numeric state and a
 * JSON metadata string. Subclasses supply the kind. The numeric state drives ordering: rankState
 * turns a state into a rank, and compareState compares two items by rank. DATE_ORDER (rank, then
 * newest first) and ItemSortComparator (rank, then a chosen key, then DETAIL_ORDER, then oldest
 * first) both start from compareState. isChangedFrom, diffFrom and isSameItem compare an item with
 * another Entity, the last by kind and name.
 */
package com.obvilor.baby.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obvilor.baby.babyapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.images.DateUtils;
import app.images.Logger;
import app.images.StringUtils;

/**
 * Data holder to reference a particular item with all its attributes, including costs.
 */
public abstract class BabyItem extends Entity {

    /**
     * Package-visible so that ItemDetailComparator can log each of its comparisons through it.
     */
    static final Logger LOG = Logger.create(BabyItem.class,false);

    /**
     * ItemSortComparator uses this as its tie-breaker. For two ClotheItem instances it orders by
     * min size, max size, then measures, and it returns 0 for any other pair.
     */
    public static Comparator<? super BabyItem> DETAIL_ORDER = new ItemDetailComparator();
    /**
     * Backs sortByState: state rank first, then the later createdAt first.
     */
    static Comparator<? super BabyItem> DATE_ORDER = new StateThenDateComparator();
    @Deprecated
    protected int weather;

    protected String name;

    /**
     * Defaults to 1, so a new item counts once in getTotalCost and in the group sums.
     */
    protected int count = 1;

    /**
     * Defaults to PURCHASE, and getAcquisitionType falls back to PURCHASE again if the field was
     * set to null.
     */
    private AcquisitionType acquisitionType = AcquisitionType.PURCHASE;

    private String brand;

    private String who;

    private String color;

    private Gender gender = Gender.ALL;

    private String imageName;

    @Deprecated
    private boolean useless;

    @Deprecated
    private boolean favourite;

    protected int maternity;

    private float cost;

    private String notes;

    private boolean lent;

    private String lentToName;

    /**
     * States 4, 5 and 6 count as pending (see isPending) and rank first, in that order. States 0,
     * 1 and 3 come next, and any other value ranks last.
     */
    private int state;

    private String nameCategory;

    private String nameSet;

    private String category;

    /**
     * Raw JSON text set through setNames and parsed again on every getMetadata call.
     */
    private String metadata;

    protected long idSet;

    /**
     * Passes id 0 to Entity, so createdAt and updatedAt are stamped with the current time and the
     * id stays 0 until setId is called.
     */
    public BabyItem(long idSet) {
        super(0);
        this.idSet = idSet;
    }

    /**
     * Maps a category code to a kind code.
     *
     * @param category a category code.
     * @return 1 or 2 for a known code, 0 otherwise
     */
    public static int codeForKind(int category) {
        // The starting value 1 is overwritten by every branch, so only the switch decides the
        // result; e.g. 3 gives 0.
        int type = 1;
        switch (category) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * Passes 1, 3, 4, 5 and 6 through unchanged; any other value, such as 2 or 7, matches no case
     * and keeps 0.
     */
    public static int codeForStatus(int status) {
        int code = 0;
        switch (status) {
            case 1:
                code = 1;
                break;
            case 3:
                code = 3;
                break;
            case 4:
                code = 4;
                break;
            case 5:
                code = 5;
                break;
            case 6:
                code = 6;
                break;
        }
        return code;
    }

    // Mapping for legacy item states
    @Deprecated
    public static int codeForLegacy(int old_vstatus) {
        // Keeps 1 and 2 and turns any other old value into 0; e.g. 5 becomes 0.
        int new_vstatus = 1;
        switch (old_vstatus) {
            case 1:
                new_vstatus = 1;
                break;
            case 2:
                new_vstatus = 2;
                break;
            default:
                new_vstatus = 0;
                break;
        }
        return new_vstatus;
    }

    /**
     * Returns 0 for equal states and otherwise -1 or 1 by rankState, so a state-4 item (rank 0)
     * sorts before a state-0 item (rank 3).
     */
    static int compareState(BabyItem object1, BabyItem object2) {
        int result = 0;
        if (object1.getState() != object2.getState()) {
            // Compare statuses: put URGENT first
            result = (rankState(object1.getState()) < rankState(object2.getState()) ? -1 : 1);
        }
        return result;
    }

    /**
     * Order a list of items by state (urgent first), then by creation date.
     */
    public static List<? extends BabyItem> sortByState(List<? extends BabyItem> items) {
        // Sorts the given list in place, so the list must be modifiable, and returns that same
        // list. When ranks tie, the newer createdAt comes first because StateThenDateComparator
        // takes item2 minus item1.
        Collections.sort(items, BabyItem.DATE_ORDER);
        return items;
    }

    /**
     * Lower ranks sort first. State 4 gives 0, 5 gives 1, 6 gives 2 and 0 keeps 3. The inner
     * branch gives 4 for state 1, 5 for state 3 and 6 for anything else.
     */
    private static int rankState(int state) {
        int rank = 3;
        if (state == 4) {
            rank = 0;
        } else if (state == 5) {
            rank = 1;
        } else if (state == 6) {
            rank = 2;
        } else if (state != 0) {
            rank = (state == 1 ? 4 : (state == 3 ? 5 : 6));
        }
        return rank;
    }

    /**
     * Returns a total cost.
     */
    public float getTotalCost() {
        // Unit cost times count, e.g. 12.5 times 2 gives 25.0; ItemGroup.getTotalAmount sums these
        // values.
        return cost * count;
    }

    public int getState() {
        return state;
    }

    @Deprecated
    public int getWeather() {
        return weather;
    }

    public String getWho() {
        return who;
    }

    public boolean hasImageName() {
        return StringUtils.isNotEmpty(imageName);
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isLent() {
        return lent;
    }

    public boolean isUseless() {
        return useless;
    }

    public boolean isPending() {
        // ItemGroup relies on this to derive its status from items and to skip pending items in
        // countByKind.
        return (state == 4 || state == 5 || state == 6);
    }

    public void setLent(boolean lent) {
        this.lent = lent;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIdSet(long categoryId) {
        this.idSet = categoryId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLentToName(String lentToName) {
        this.lentToName = lentToName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public AcquisitionType getAcquisitionType() {
        // A null field is replaced with PURCHASE and stored, so this getter never returns null.
        if (this.acquisitionType == null) {
            this.acquisitionType = AcquisitionType.PURCHASE;
        }
        return acquisitionType;
    }

    public String getBrand() {
        return brand;
    }

    public String getColor() {
        return color;
    }

    public float getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    public Gender getGender() {
        return gender;
    }

    public String getCategory() {
        return category;
    }

    public long getIdSet() {
        return idSet;
    }

    public String getImageName() {
        return imageName;
    }

    public int getMaternity() {
        return maternity;
    }

    @Override
    public String toString() {
        // Short form for logs; describe lists every field, including formatted timestamps.
        return new StringBuffer().append("idSet:").append(idSet).append(", id:").append(id)
                .append(", name:" + name).append(", vState:" + state).append("(")
                .append("nameCategory:" + nameCategory)
                .append(", nameSet:" + nameSet).append(")").toString();
    }

    @NonNull
    public JSONObject getMetadata() {
        // Parses the metadata text on every call. Empty text gives a fresh empty JSONObject, and
        // text that is not a JSON object does too, after a logged warning. The result is never
        // null, and changes made to it are not written back to the field.
        JSONObject json = null;
        if (StringUtils.isNotEmpty(metadata)) {
            try {
                json = new JSONObject(metadata);
            } catch (JSONException e) {
                LOG.logWarning("" + e);
            }
        }
        return json == null ? new JSONObject() : json;
    }

    public String getLentToName() {
        return lentToName;
    }

    public String getName() {
        return name;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public String getNameSet() {
        return nameSet;
    }

    public abstract ItemCategory.CategoryType getKind();

    public String getNotes() {
        return notes;
    }

    /**
     * The first argument is stored in nameCategory, the second in category and the third in
     * nameSet. The fourth becomes the metadata JSON text that getMetadata and ItemDetailComparator
     * read.
     */
    public void setNames(String nameSet, String category, String nameKit, String category_name) {
        this.nameCategory = nameSet;
        this.category = category;
        this.nameSet = nameKit;
        this.metadata = category_name;
    }

    @Override
    public boolean isChangedFrom(Entity entity) {
        // Returns true at the first difference among name, acquisition type, brand, who, count,
        // cost, colour, gender, image, notes, maternity, state and lending. Favourite, useless,
        // weather, idSet and the names from setNames are not compared. A non-BabyItem argument
        // gives false.
        if (entity instanceof BabyItem) {
            BabyItem other = (BabyItem)entity;

            if (! StringUtils.areEqual(name,other.getName()))
                return true;
            if (acquisitionType != other.getAcquisitionType())
                return true;
            if (! StringUtils.areEqual(brand,other.getBrand()))
                return true;
            if (! StringUtils.areEqual(who,other.getWho()))
                return true;
            if ( count != other.getCount())
                return true;
            if (cost != other.getCost())
                return true;
            if (! StringUtils.areEqual(color,other.getColor()))
                return true;
            if (gender != other.getGender())
                return true;
            if (! StringUtils.areEqual(imageName,other.getImageName()))
                return true;
            if (! StringUtils.areEqual(notes,other.getNotes()))
                return true;
            if ( maternity != other.getMaternity())
                return true;
            if (state != other.getState())
                return true;
            if (lent != other.isLent() || ! StringUtils.areEqual(lentToName,other.getLentToName()))
                return true;

        }
        return false;
    }

    public void setUseless(boolean useless) {
        this.useless = useless;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaternity(int maternity) {
        this.maternity = maternity;
    }

    public void setState(int vstatus) {
        this.state = vstatus;
    }

    @Deprecated
    public void setWeather(int weather) {
        this.weather = weather;
    }

    @Override
    public String describe() {
        return new StringBuffer().append("idSet:").append(idSet).append(", id:").append(id)
                .append(", vState:" + state)
                .append(", name:" + name).append(", brand:" + brand)
                .append(", who:" + who).append(", count:" + count).append(", cost:" + cost)
                .append(", imageName:" + imageName).append(", notes:" + notes)
                .append(", gender:" + gender).append(", fav:" + favourite).append(", useless:" + useless)
                .append(", weather:" + weather).append(", maternity:" + maternity)
                .append(", lentTo:" + lent).append(", lentToName:" + lentToName)
                .append(", created:" + DateUtils.formatDateTime(createdAt)).append(", updated:" + DateUtils.formatDateTime(updatedAt)).toString();
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAcquisitionType(AcquisitionType type) {
        this.acquisitionType = type;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
    public boolean isSameItem(Entity entity) {
        // Items match when their kinds are equal and their names are equal by
        // StringUtils.areEqual; id, state and every other field are ignored.
        boolean isSame = false;
        if (entity instanceof BabyItem) {
            BabyItem other = (BabyItem) entity;
            if (getKind() == other.getKind()) {
                if (StringUtils.areEqual(name, other.getName())) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    @Override
    public ArrayList<String> diffFrom(Context context, Entity entity) {
        // Builds one localized line per difference with the merge_model_differencies_become
        // string, putting this item's value first and the other's second.
        ArrayList<String> result = new ArrayList<>();
        if (entity instanceof BabyItem) {
            BabyItem other = (BabyItem) entity;

            // Text fields are reported only when this side is non-empty, so a value that the other
            // item adds to an empty field produces no line.
            if (StringUtils.isNotEmpty(name) && ! StringUtils.areEqual(name, other.getName()))
                result.add(context.getString(R.string.item_name) + ":" + context.getString(R.string.merge_model_differencies_become,name,other.getName()));

            // Unlike the other lines, this one carries no field label.
            if (acquisitionType != other.getAcquisitionType()) {
                result.add(context.getString(R.string.merge_model_differencies_become, acquisitionType, other.getAcquisitionType()));
            }

            if (StringUtils.isNotEmpty(brand) && ! StringUtils.areEqual(brand, other.getBrand()))
                result.add(context.getString(R.string.item_brand) + ":" + context.getString(R.string.merge_model_differencies_become,brand, other.getBrand()));

            if (StringUtils.isNotEmpty(who) && ! StringUtils.areEqual(who, other.getWho()))
                result.add(context.getString(R.string.item_who) + ":" + context.getString(R.string.merge_model_differencies_become,who, other.getWho()));

            // Count and cost are compared without an emptiness guard and turned into text by
            // concatenation.
            if (count != other.getCount())
                result.add(context.getString(R.string.item_count) + ":" + context.getString(R.string.merge_model_differencies_become,"" + count, "" + other.getCount()));

            if (cost != other.getCost())
                result.add(context.getString(R.string.item_price) + ":" + context.getString(R.string.merge_model_differencies_become,"" + cost, "" + other.getCost()));

            if (StringUtils.isNotEmpty(color) && ! StringUtils.areEqual(color, other.getColor()))
                result.add(context.getString(R.string.item_color_title) + ":" + context.getString(R.string.merge_model_differencies_become,color, other.getColor()));

            // A changed image gives a fixed message that shows neither value.
            if (StringUtils.isNotEmpty(imageName) && ! StringUtils.areEqual(imageName, other.getImageName()))
                result.add(context.getString(R.string.merge_model_image_defferencies));

            if (StringUtils.isNotEmpty(notes)  && ! StringUtils.areEqual(notes,other.getNotes()))
                result.add(context.getString(R.string.item_notes) + ":" + context.getString(R.string.merge_model_differencies_become,notes, other.getNotes()));
        }
        return result;
    }

    /**
     * Comparator ordering items by state, then by the given sort mode,
     * then by detail and finally by creation date.
     */
    public static class ItemSortComparator implements Comparator<BabyItem> {

        /**
         * Stores the int mode as a double. Only values 1 to 6 select a key; any other mode goes
         * straight to DETAIL_ORDER and then creation date.
         */
        private double sortMode;

        public ItemSortComparator(int mode) {
            this.sortMode = mode;
        }

        @Override
        public int compare(BabyItem object1, BabyItem object2) {
            // State rank decides first; the mode only orders items whose states compare equal.
            int result = compareState(object1, object2);

            if (result == 0) {
                // Mode 1 orders by kind in enum order, then by case-insensitive category name, and
                // stays 0 when the first name is empty or the second is null. Mode 2 puts the
                // oldest createdAt first. Mode 3 compares names case-insensitively. Mode 4 orders
                // by kind, then DETAIL_ORDER. Mode 5 sorts by ascending cost.
                if (this.sortMode == 1) {
                    // Compare different categories
                    if (object1.getKind() != object2.getKind()) {
                        result = object1.getKind().compareTo(object2.getKind());
                    } else {
                        // Compare category names
                        if (!TextUtils.isEmpty(object1.getNameCategory()) && object2.getNameCategory() != null)
                            result = object1.getNameCategory().compareToIgnoreCase(object2.getNameCategory());
                    }
                } else if (this.sortMode == 2) {
                    // Compare created dates
                    result = Long.compare(object1.getCreatedAt() - object2.getCreatedAt(), 0);
                } else if (this.sortMode == 4) {
                    // Compare different categories
                    if (object1.getKind() != object2.getKind())
                        result = object1.getKind().compareTo(object2.getKind());
                    else
                        result = DETAIL_ORDER.compare(object1, object2);
                } else if (this.sortMode == 5) {
                    final float cost1 = object1.getCost();
                    final float cost2 = object2.getCost();
                    // Only equal costs tie and fall to detail order.
                    result = Float.compare(cost1, cost2);
                } else if (this.sortMode == 6) {
                    final float cost1 = object1.getCost();
                    final float cost2 = object2.getCost();
                    // The arguments are swapped so that the higher cost comes first, e.g. 30.0
                    // before 12.5.
                    result = Float.compare(cost2, cost1);
                } else if (this.sortMode == 3) {
                    // Compare different names
                    result = object1.getName().compareToIgnoreCase(object2.getName());
                }
                // Any tie left by the mode falls to DETAIL_ORDER, which only separates two
                // ClotheItem instances.
                if (result == 0) {
                    result = DETAIL_ORDER.compare(object1, object2);
                }
            }
            // Last resort: the older createdAt comes first, taken from the sign of the difference.
            if (result == 0) {
                // Compare created dates if everything else is same
                result = Long.compare(object1.getCreatedAt() - object2.getCreatedAt(), 0);
            }
            // Normalises the result to -1, 0 or 1, since compareTo and compareToIgnoreCase can
            // return larger magnitudes.
            return Integer.compare(result, 0);
    }
}
}
