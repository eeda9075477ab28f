package com.bbn.accounting.objects;

import com.bbn.accounting.exceptions.APIException;
import com.bbn.accounting.exceptions.FileStoreCorruptedException;
import com.bbn.accounting.exceptions.GetProjectExpenditureMalformedException;
import com.bbn.accounting.exceptions.NoSuchItemException;
import com.bbn.accounting.exceptions.OverBudgetException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.tools.utilities.ExceptionUtilities;
import com.bbn.accounting.tools.utilities.Truncate;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Utility class holding the store location and the one in-memory budget. The budget is loaded
 * once, when the class is initialised.
 */
public final class FileStore {
    /** The location of the store. */
    public static final Path storePath = Paths.get(".", ".store");
    /** The singleton instance of the budget. */
    public static final Budget budget;

    static {
        try {
            // If the path exists as a regular file, this step is skipped and the directory check
            // below rejects it.
            if (!Files.exists(storePath)) {
                Files.createDirectories(storePath);
            }

            if (!Files.isDirectory(storePath)) {
                throw new FileStoreCorruptedException(Logger.getMessageConveyor()
                                                                    .getMessage(Logging.FILE_STORE_EXISTS_BUT_IS_NOT_DIR, storePath));
            }

            // readFileStore writes a fresh budget chunk when the directory has none, so a first
            // run gets an empty budget instead of failing.
            budget = readFileStore(storePath);
        } catch(final FileStoreCorruptedException | IOException e) {
            Logger.getLogger().error(FileStore.class, Logging.FILE_STORE_CORRUPTION, ExceptionUtilities.toString(e));
            // A static initialiser cannot throw checked exceptions. Any failure here makes the
            // class unusable for the rest of the run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Helper method for creating a new budget.
     *
     * @throws APIException if the budget write fails
     */
    private static void newBudget() throws APIException {
        // This local shadows the static field. The static field is filled only by reading this
        // chunk back from disk.
        final Budget budget = Budget.builder()
                                    .build();

        budget.write(storePath);
        Logger.getLogger().debug(FileStore.class, Logging.BUDGET_WRITING, budget);
    }

    /**
     * Creates a new project.
     *  @param name The name of the project.
     * @param expenditure The dollar amount not to exceed.
     */
    public static void newProject(final String name, final Long expenditure) throws APIException {
        // Both bounds are inclusive: 1000 and 3000000 are accepted, and 999 and 3000001 are
        // rejected. A null expenditure fails on unboxing.
        if (expenditure > Project.MAX_EXPENDITURE) {
            throw new OverBudgetException(name, String.valueOf(Project.MAX_EXPENDITURE));
        }

        if (expenditure < Project.MIN_EXPENDITURE) {
            throw new GetProjectExpenditureMalformedException("Expenditure limit below minimum.");
        }

        final Project project = Project.builder()
                                       .objectName(Truncate.string(name))
                                       .expenditure(expenditure)
                                       .build();
        try {
            // A rejected child is only logged. The writes below still run.
            budget.add(project);
        } catch(final BaseObject.IncorrectObjectTypeException e) {
            Logger.getLogger().error(FileStore.class, Logging.FILE_STORE_CORRUPTION, ExceptionUtilities.toString(e));
        }
        // The budget is written after the add so that its chunk includes the new project, then the
        // project's own chunk is written.
        budget.write(storePath);
        project.write(storePath);
    }

    /**
     * Creates a new item.
     *  @param project The parent project for the item.
     * @param name The name of the item.
     * @param cost The cost of a single item.
     * @param quantity The number of unit costs to add up.
     */
    public static void newItem(final Project project, final String name, final Long cost, final Long quantity) throws APIException {
        // The next id is the highest existing Item id plus one. Items with ids 1 and 3 give 4, and
        // an empty project gives 1. Gaps are never refilled. Hours keep a separate sequence.
        long next = 0;
        for (final BaseObject bo: project.getChildren()) {
            if (bo instanceof Item) {
                final long id = bo.getId();
                if (id > next) {
                    next = id;
                }
            }
        }
        next = next + 1;
        final Item item = Item.builder()
                              .objectName(Truncate.string(name))
                              .projectName(project.getProjectName())
                              .cost(cost)
                              .quantity(quantity)
                              .id(next)
                              .build();
        try {
            project.add(item);
        } catch(final BaseObject.IncorrectObjectTypeException e) {
            Logger.getLogger().error(FileStore.class, Logging.FILE_STORE_CORRUPTION, ExceptionUtilities.toString(e));
        }
        project.write(storePath);
        item.write(storePath);
    }

    /**
     * Creates a new hours object.
     *  @param project The parent project for the hours object.
     * @param owner User defined name of the contributor.
     * @param cost Cost per hour of the contributor.
     * @param quantity Number of hours of the contributor.
     */
    public static void newHours(final Project project, final String owner, final Long cost, final Long quantity) throws APIException {
        // Same numbering as items, counted over Hours only: Hours ids 2 and 5 give 6.
        long next = 0;
        for (final BaseObject bo: project.getChildren()) {
            if (bo instanceof Hours) {
                final long id = bo.getId();
                if (id > next) {
                    next = id;
                }
            }
        }
        next = next + 1;
        final Hours hours = Hours.builder()
                               .objectName(owner)
                               .projectName(project.getProjectName())
                               .cost(cost)
                               .quantity(quantity)
                               .id(next)
                               .build();
        try {
            // This line's cost, with the project's other hours, is compared with the limit.
            // OverBudgetException is not caught here, so when it is thrown nothing is added or
            // written.
            if (!hoursFit(project, hours)) {
                throw new OverBudgetException(String.valueOf(hoursCost(project, hours, hours.getQuantity())), project.getExpenditure().toString());
            }
            project.add(hours);
        } catch(final BaseObject.IncorrectObjectTypeException e) {
            Logger.getLogger().error(FileStore.class, Logging.FILE_STORE_CORRUPTION, ExceptionUtilities.toString(e));
        }

        project.write(storePath);
        hours.write(storePath);
    }

    /**
     * Helper function to find if some hours fit within the project.
     *
     * @param project The project.
     * @param hours The hours to check.
     *
     * @return Whether the hours, with the project's other hours, fit within the projects expenditure.
     */
    private static boolean hoursFit(final Project project, final Hours hours) {
        return hoursFit(project, hours, hours.getQuantity());
    }

    /**
     * @param project The project.
     * @param hours The hours up for debate.
     * @param difference Difference between previous and current.
     *
     * @return if the given hours fit.
     */
    public static boolean hoursFit(final Project project, final Hours hours, final Long difference) {
        // The comparison is inclusive: a total equal to the expenditure fits.
        return hoursCost(project, hours, difference) <= project.getExpenditure();
    }

    /**
     * @param project The project.
     * @param hours The hours up for debate.
     * @param quantity Their number of hours.
     *
     * @return the cost of the given hours at that quantity, with every other hours line of the project.
     */
    public static long hoursCost(final Project project, final Hours hours, final Long quantity) {
        long cost = hours.calculateLineCost(quantity);
        for (final BaseObject bo: project.getChildren()) {
            if (bo instanceof Hours && bo != hours) {
                cost += ((Hours) bo).calculateLineCost();
            }
        }
        return cost;
    }

    /**
     * Writes the object and all of its children to the given path in a chunk format.
     *
     * @param to The location to write.
     * @param object The object to write to the location.
     *
     * @throws APIException if a write fails.
     */
    public static void writeFileStore(final Path to, final BaseObject object) throws APIException {
        // Parents are written before their children. The recursion depth equals the depth of the
        // tree.
        object.write(to);
        for (final BaseObject child: object.getChildren()) {
            writeFileStore(to, child);
        }
    }

    /**
     * Helper method to determine if the store exists or needs to be created.
     *
     * @param from The location to check.
     *
     * @throws IOException on I/O error.
     * @throws APIException if the budget write fails.
     */
    private static void existsOrCreate(final Path from) throws IOException, APIException {
        // A one-element array lets the lambda count, because it can only capture effectively final
        // locals. Only files ending in "_chunk" count; other files are ignored.
        final int[] acc = {0};
        try(final DirectoryStream<Path> stream = Files.newDirectoryStream(from, "*_chunk")) {
            stream.forEach(r -> acc[0]++);
        }
        if (acc[0] == 0) {
            Logger.getLogger().info(FileStore.class, Logging.FILE_STORE_INIT, from);
            newBudget();
        }
    }

    /**
     * Reads a store and converts in to a budget object.
     *
     * @param from The location containing a valid store.
     */
    private static Budget readFileStore(final Path from) throws FileStoreCorruptedException {
        // Exactly one Budget chunk must be found. Finding none or more than one means the store is
        // corrupted.
        Budget budget = null;
        final TreeMap<String, BaseObjectId> uuidMap = new TreeMap<>();

        try {
            existsOrCreate(from);
        } catch(final IOException | APIException e) {
            Logger.getLogger().error(FileStore.class, Logging.FILE_STORE_INIT_FAILED, ExceptionUtilities.toString(e));
            throw new FileStoreCorruptedException(ExceptionUtilities.toString(e));
        }

        // The directory is listed again so the chunk that existsOrCreate may have just written is
        // included.
        try(final DirectoryStream<Path> stream = Files.newDirectoryStream(from, "*_chunk")) {
            for (final Path path: stream) {
                final BaseObjectId read = BaseObject.read(path);
                if (read.object instanceof Budget) {
                    if (budget != null) {
                        throw new FileStoreCorruptedException(Logger.getMessageConveyor()
                                                                    .getMessage(Logging.BUDGET_DUPLICATE, path));
                    }
                    budget = (Budget) read.object;
                }
                // The map is keyed by id. A later chunk with the same id replaces the earlier
                // entry.
                uuidMap.put(read.getId(), read);
            }

            // Links are made only after every chunk is loaded, so a parent can reference a child
            // that was read later. TreeMap makes the linking order follow id order.
            for (final Map.Entry<String, BaseObjectId> idEntry: uuidMap.entrySet()) {
                final BaseObjectId value = idEntry.getValue();
                try {
                    //respawn children and regenerate the budget hierarchy
                    for (final String child: value.children) {
                        // A child id with no matching chunk means the store is corrupted.
                        if (!uuidMap.containsKey(child)) {
                            throw new FileStoreCorruptedException(); //throw that the budget is corrupted.
                        }
                        value.object.add(uuidMap.get(child).object);
                    }
                } catch(final BaseObject.IncorrectObjectTypeException e) {
                    throw new FileStoreCorruptedException(ExceptionUtilities.toString(e));
                }
            }
        } catch(final IOException | APIException e) {
            Logger.getLogger().error(FileStore.class, Logging.FILE_STORE_CORRUPTION, ExceptionUtilities.toString(e));
            throw new FileStoreCorruptedException(ExceptionUtilities.toString(e));
        }
        if (budget == null) {
            throw new FileStoreCorruptedException();
        }
        return budget;
    }

    /**
     * Removes a given object from a parent.
     *
     * @param object the object to remove.
     * @param from The parent container.
     *
     * @return always true.
     */
    public static boolean remove(BaseObject object, BaseObject from) throws APIException, InterruptedException {
        from = Objects.requireNonNull(from);
        object = Objects.requireNonNull(object);
        // If the object is not a child of the parent, nothing is deleted, but the parent is still
        // written and true is still returned.
        if (from.getChildren().contains(object)) {
            from.remove(object);
            object.delete();
        }

        // The parent is rewritten so its chunk no longer lists the removed child.
        from.write(storePath);

        return true;
    }

    /**
     * Deletes a given hours object.
     *
     * @param project The parent project.
     * @param hours The hours to delete.
     */
    public static void deleteHours(final Project project, Hours hours) throws APIException, InterruptedException {
        // The stored instance with the same id is looked up, so that the object removed is the one
        // held in the children. If no id matches, the argument itself is passed on, and remove
        // does nothing if it is not a child.
        Hours current = null;
        for (final BaseObject object: project.getChildren()) {
            if (object instanceof Hours) {
                current = (Hours) object;
                if (current.getId().compareTo(hours.getId()) == 0) {
                    hours = current;
                    break;
                }
            }
        }

        remove(hours, project);
    }

    /**
     * Deletes a given item object.
     *
     * @param project Object to observe.
     * @param itemName The name of the item.
     * @param cost The individual cost of the item.
     * @param quantity Number of said items.
     */
    public static void deleteItem(final Project project, final String itemName, final long cost, final long quantity) throws NoSuchItemException, APIException, InterruptedException {
        Item item = null;
        for (final BaseObject object: project.getChildren()) {
            if (object instanceof Item) {
                final Item candidate = (Item) object;
                // All three values must match: quantity, cost and name. The first match wins.
                if (candidate.getQuantity().compareTo(quantity) == 0 && candidate.getCost().compareTo(cost) == 0 && candidate.getObjectName().compareTo(itemName) == 0) {
                    item = candidate;
                    break;
                }
            }
        }
        // remove always returns true, so this exception comes only from finding no match.
        if ((item == null) || !remove(item, project)) {
            throw new NoSuchItemException(project.getProjectName() + ": " + itemName);
        }
    }

    /**
     * Deletes the file store as is.
     */
    public static void delete() {
        // listFiles returns null when the path is missing or not a directory. Only direct entries
        // are removed, the results of delete are ignored, and the loaded budget stays in memory.
        final File[] children = storePath.toFile()
                                         .listFiles();

        for (int i = 0; i < children.length; i++) {
            children[i].delete();
        }
    }

    private FileStore() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Path getStorePath() {
        return storePath;
    }

    public static Budget getBudget() {
        return budget;
    }

    /**
     * Never assigned elsewhere in this class, so it stays 100.
     */
    private static long costOfHours = 100;

    public static long getCostOfHours() {
        return costOfHours;
    }
}
