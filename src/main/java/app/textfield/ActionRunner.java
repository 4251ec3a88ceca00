package app.textfield;

/** An action a text field's end icon runs when clicked. */
public interface ActionRunner {

    void run();
}
