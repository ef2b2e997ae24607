// Stand-in for Ponder's PonderSceneRegistrationHelper: files a mod's storyboards, as namespace:path, under the
// component (item id) that they explain.
package net.createmod.ponder.api.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;

public class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final Map<Object, Map<String, StoryBoard>> byComponent;

    public PonderSceneRegistrationHelper(String namespace, Map<Object, Map<String, StoryBoard>> byComponent) {
        this.namespace = namespace;
        this.byComponent = byComponent;
    }

    public Scenes forComponents(T component) {
        return new Scenes(byComponent.computeIfAbsent(component, c -> new LinkedHashMap<>()));
    }

    /** Writes a scene into the builder. */
    public interface StoryBoard {
        void program(SceneBuilder scene, SceneBuildingUtil util);
    }

    public final class Scenes {
        private final Map<String, StoryBoard> boards;

        private Scenes(Map<String, StoryBoard> boards) {
            this.boards = boards;
        }

        /** The path would also name the scene's schematic; the stand-in's scenes start from an empty level. */
        public Scenes addStoryBoard(String path, StoryBoard board) {
            boards.put(namespace + ":" + path, board);
            return this;
        }
    }
}
