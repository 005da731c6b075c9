package demo;

class App {
  static void main(String[] args) {
    run();
  }

  static void run() {
    parse("1 2");
  }

  static int parse(String text) {
    return parse(text.toCharArray());
  }

  static int parse(char[] chars) {
    return token(chars[0]);
  }

  static int token(char c) {
    return c;
  }
}
