#!/bin/sh
# Compiles every source file, pending or not (mvn -Dall=true compile), and lists the compile errors by
# file: how far the files still pending are from compiling. Kotlin's errors come first; javac's only
# show once Kotlin has none.
mkdir -p target
mvn -B -Dall=true -Denforcer.skip=true compile > target/all-errors.log 2>&1
P="^\[ERROR\] $PWD/target/src-main/"
sed -n -e "s#${P}\([^:]*\.kt\): (.*#src/main/java/\1#p" -e "s#${P}\([^:]*\.java\):\[.*#src/main/java/\1#p" target/all-errors.log \
  | sort | uniq -c > target/all-errors.txt
cat target/all-errors.txt
echo "files with errors: $(grep -c . target/all-errors.txt) (details: target/all-errors.log)"
